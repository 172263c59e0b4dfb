package common;

// One item of a premium pack: the pack's key, where it is served, where it is kept on the device.
public class ImageItem {

    public String key;
    public String url;
    public String localPath;
    public String source;
}
