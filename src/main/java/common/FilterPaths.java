package common;

import storage.StoragePaths;

// Where the filter packs' thumbnails are kept: one folder per pack.
public class FilterPaths {

    public static String root = StoragePaths.dir + "filters/";
}
