package solvetro;

import java.util.List;

/**
 * Public fields with no defaults: ints start at 0; Strings, CommSpec and Devices start null.
 */
public class KSX_NodeMeta {
	// Node Meta info
	public int		CertificateAuthority;		// Certificate Authority
	public int		CompanyCode;		// Company code
	public String	Class;		// Node class
	public String	Type;   	// Node type
	public String	Model;		// Node model
	public String	Name;		// Node name

	// Communication specification(s)
	public KSX_CommSpec	CommSpec;

	// Multiple Devices
	public List<KSX_Device>		Devices;
}
