package solvetro;

/**
 * One device of a node; KSX_NodeMeta.Devices lists them.
 */
public class KSX_Device {
}
