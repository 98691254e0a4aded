/*
 * Maps the integer codes 0 to 3 to product kinds; getEnum scans the constants and returns NONE for
 * any unmatched code, so 0 and unknown codes look alike.
 */
package solvetro;

public enum PRODUCT_TYPE {

	// product types
	NONE 			(0), // none
	SENSORNODE 		(1),
	ACTUATORNODE 	(2),
	INTEGRATEDNODE 	(3);

	private final int value;

	PRODUCT_TYPE(int mtype)
	{
		this.value = mtype;
	}

	// getter
	public int getValue() {
		return value;
	}

    public static PRODUCT_TYPE  getEnum(int value)
    {
        for(PRODUCT_TYPE e : PRODUCT_TYPE.values())
        {
            if(e.getValue() == value)
                return e;
        }
        return NONE;
    }
}
