package kd.bos.dataentity.resource;

/** Plain stand-in of the host platform: gives a resource's default text. */
public class ResManager {
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
