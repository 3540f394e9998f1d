package top.zibin.luban;

/**
 * Stand-in for Luban (top.zibin.luban, not served): decides per path whether it is compressed;
 * false passes the file through unchanged.
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
