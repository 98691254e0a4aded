package solvetro;

/**
 * Register map for reading a node; KSX_3267.read holds one.
 */
public class reg_read {
}
