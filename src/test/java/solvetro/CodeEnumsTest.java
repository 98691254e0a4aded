package solvetro;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * getEnum of a known code, and each enum's fallback for an unknown one.
 */
public class CodeEnumsTest {

	@Test
	public void productType() {
		assertEquals(PRODUCT_TYPE.INTEGRATEDNODE, PRODUCT_TYPE.getEnum(3));
		assertEquals(PRODUCT_TYPE.NONE, PRODUCT_TYPE.getEnum(4));
	}

	@Test
	public void actuatorType() {
		assertEquals(ACTUATOR_TYPE.NUTRIENT, ACTUATOR_TYPE.getEnum(2));
		assertEquals(ACTUATOR_TYPE.SWITCH, ACTUATOR_TYPE.getEnum(5));
	}

	@Test
	public void controlLevel() {
		assertEquals(CONTROL_LEVEL.LV_2, CONTROL_LEVEL.getEnum(2));
		assertEquals(CONTROL_LEVEL.LV_0, CONTROL_LEVEL.getEnum(-1));
	}
}
