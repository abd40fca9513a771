package common;

/**
 * A table of sine offsets, for motion that follows a sine curve frame by frame.
 */
public class SineOffsets {

    /**
     * count values of amplitude times the sine of angles spaced evenly from fromDegrees to
     * toDegrees, both ends included.
     */
    public static int[] compute(int count, int amplitude, float fromDegrees, float toDegrees) {
        int[] offsets = new int[count];
        for (int i = 0; i < count; i++) {
            double degrees = fromDegrees + (toDegrees - fromDegrees) * i / (count - 1);
            offsets[i] = (int) Math.round(amplitude * Math.sin(Math.toRadians(degrees)));
        }
        return offsets;
    }
}
