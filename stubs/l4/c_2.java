// Stand-in for GPUImage's base filter (obfuscated name): the stand-in renderer draws the image unchanged.
package l4;

public class c_2 {}
