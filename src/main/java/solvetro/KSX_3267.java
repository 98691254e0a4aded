/*
 * Groups a read and a write register description as public fields.
 */
package solvetro;

public class KSX_3267 {
	// register info
	public reg_read		read;
	public reg_write	write;
}
