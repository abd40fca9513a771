/*
 * Holds public static int fields, each initialized to the hexadecimal value spelled in its own
 * name; none is final, so any code can reassign them at run time.
 */
package resources;

public abstract class ResourceIds {
    public static int res7f070016 = 0x7f070016;
    public static int res7f070017 = 0x7f070017;
    public static int res7f070029 = 0x7f070029;
    public static int res7f07002a = 0x7f07002a;
    public static int res7f070036 = 0x7f070036;
    public static int res7f070037 = 0x7f070037;
    public static int res7f07003b = 0x7f07003b;
    public static int res7f07003c = 0x7f07003c;
    public static int res7f07003d = 0x7f07003d;
    public static int res7f070326 = 0x7f070326;
    public static int res7f070327 = 0x7f070327;
    public static int res7f070329 = 0x7f070329;
    public static int res7f07032a = 0x7f07032a;
}
