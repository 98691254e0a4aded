import java.util.ArrayList;

import solvetro.*;

/**
 * Plays the library's caller: describes one node, builds its request frames and reads the code enums.
 */
public class Example {
	public static void main(String[] args) {
		KSX_NodeMeta node = new KSX_NodeMeta();
		node.CompanyCode = 1;
		node.Name = "greenhouse-1";
		node.CommSpec = new KSX_CommSpec();
		node.CommSpec.KS_X_3267_2018 = new KSX_3267();
		node.CommSpec.KS_X_3267_2018.read = new reg_read();
		node.CommSpec.KS_X_3267_2018.write = new reg_write();
		node.Devices = new ArrayList<>();
		node.Devices.add(new KSX_Device());
		System.out.println("node " + node.Name + " with " + node.Devices.size() + " device(s)");

		// slave 1, function 3 (read holding registers), address 0, 2 registers
		System.out.println("read  request: " + hex(STDModbusRTUCommon.bulid_read_registers(1, 3, 0, 2)));
		// slave 1, function 16 (write multiple registers), address 0x0203, 2 registers
		byte[] values = { 0x00, 0x01, 0x00, 0x02 };
		System.out.println("write request: " + hex(STDModbusRTUCommon.bulid_write_registers(1, 16, 0x0203, values)));

		System.out.println("PRODUCT_TYPE.getEnum(2)  = " + PRODUCT_TYPE.getEnum(2));
		System.out.println("ACTUATOR_TYPE.getEnum(1) = " + ACTUATOR_TYPE.getEnum(1));
		System.out.println("CONTROL_LEVEL.getEnum(3) = " + CONTROL_LEVEL.getEnum(3));
	}

	static String hex(byte[] frame) {
		StringBuilder sb = new StringBuilder();
		for (byte b : frame)
			sb.append(String.format("%02X ", b));
		return sb.toString().trim();
	}
}
