/*
 * Builds a node by hand, wiring a KSX_3267 spec with read and write register maps into its
 * CommSpec and adding one device, then checks that these references survive the nesting.
 */
package solvetro;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

/**
 * A node description put together as a caller would.
 */
public class KSX_NodeMetaTest {

	@Test
	public void nodeDescription() {
		KSX_3267 spec = new KSX_3267();
		spec.read = new reg_read();
		spec.write = new reg_write();
		KSX_NodeMeta node = new KSX_NodeMeta();
		node.CommSpec = new KSX_CommSpec();
		node.CommSpec.KS_X_3267_2018 = spec;
		node.Devices = new ArrayList<>();
		node.Devices.add(new KSX_Device());

		assertNotNull(node.CommSpec.KS_X_3267_2018.read);
		assertNotNull(node.CommSpec.KS_X_3267_2018.write);
		assertEquals(1, node.Devices.size());
	}
}
