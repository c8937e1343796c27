package config;

/**
 * The default photo size in pixels: width, then height.
 */
public class Defaults {
    public static final int[] imageSize = {600, 600};
}
