package solvetro;

/**
 * Register map for writing a node; KSX_3267.write holds one.
 */
public class reg_write {
}
