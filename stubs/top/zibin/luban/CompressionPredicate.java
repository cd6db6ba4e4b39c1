// Stands for top.zibin.luban.CompressionPredicate of Luban (Curzibn/Luban): decides whether an
// image is compressed at all.
package top.zibin.luban;

public interface CompressionPredicate {

    /** False sends the file on unchanged. */
    boolean apply(String path);
}
