/*
 * Checks the Modbus RTU frame builders and the CRC routine against fixed byte vectors, and probes
 * each builder's size limit, where one step past the maximum makes it return null.
 */
package solvetro;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Frames and CRCs checked against the Modbus specification's examples.
 */
public class STDModbusRTUCommonTest {

	/**
	 * Narrows each int to a byte, so values above 0x7F such as 0xFF can be written without casts.
	 */
	static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++)
			b[i] = (byte) v[i];
		return b;
	}

	@Test
	public void crc16OfKnownVector() {
		byte[] msg = bytes(0x01, 0x03, 0x00, 0x00, 0x00, 0x01, 0xFF);
		// only the first buffer_length bytes count
		assertEquals(0x840A, STDModbusRTUCommon.GetCRC16(msg, 6));
	}

	@Test
	public void readRequestFrame() {
		assertArrayEquals(bytes(0x11, 0x03, 0x00, 0x6B, 0x00, 0x03, 0x76, 0x87),
				STDModbusRTUCommon.bulid_read_registers(0x11, 0x03, 0x006B, 3));
		assertNotNull(STDModbusRTUCommon.bulid_read_registers(1, 3, 0, STDModbusRTUCommon.MODBUS_MAX_READ_REGISTERS));
		assertNull(STDModbusRTUCommon.bulid_read_registers(1, 3, 0, STDModbusRTUCommon.MODBUS_MAX_READ_REGISTERS + 1));
	}

	@Test
	public void writeRequestFrame() {
		// Four value bytes give two registers, so the quantity field is 0x0002 and the byte count
		// is 0x04.
		assertArrayEquals(bytes(0x11, 0x10, 0x00, 0x01, 0x00, 0x02, 0x04, 0x00, 0x0A, 0x01, 0x02, 0xC6, 0xF0),
				STDModbusRTUCommon.bulid_write_registers(0x11, 0x10, 0x0001, bytes(0x00, 0x0A, 0x01, 0x02)));
		assertNotNull(STDModbusRTUCommon.bulid_write_registers(1, 16, 0, new byte[STDModbusRTUCommon.MODBUS_MAX_WRITE_REGISTERS]));
		assertNull(STDModbusRTUCommon.bulid_write_registers(1, 16, 0, new byte[STDModbusRTUCommon.MODBUS_MAX_WRITE_REGISTERS + 1]));
	}
}
