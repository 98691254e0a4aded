/*
 * Maps the integer codes 0 to 3 to control levels; getEnum scans the constants and falls back to
 * LV_0 for any unmatched code, e.g. 9.
 */
package solvetro;

public enum CONTROL_LEVEL {

	// control levels
	LV_0			(0),
	LV_1			(1),
	LV_2			(2),
	LV_3			(3);

	private final int value;

	CONTROL_LEVEL(int mtype)
	{
		this.value = mtype;
	}

	// getter
	public int getValue() {
		return value;
	}

    public static CONTROL_LEVEL  getEnum(int value)
    {
        for(CONTROL_LEVEL e : CONTROL_LEVEL.values())
        {
            if(e.getValue() == value)
                return e;
        }
        return CONTROL_LEVEL.LV_0;
    }
}
