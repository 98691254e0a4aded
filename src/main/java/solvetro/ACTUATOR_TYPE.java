/*
 * Maps the integer codes 0 to 2 to actuator kinds; getEnum scans the constants and falls back to
 * SWITCH for any code without a match.
 */
package solvetro;

public enum ACTUATOR_TYPE {

	// actuator types
	SWITCH			(0),
	RETRACTABLE		(1),
	NUTRIENT		(2);

	private final int value;

	ACTUATOR_TYPE(int mtype)
	{
		this.value = mtype;
	}

	// getter
	public int getValue() {
		return value;
	}

    public static ACTUATOR_TYPE  getEnum(int value)
    {
        for(ACTUATOR_TYPE e : ACTUATOR_TYPE.values())
        {
            if(e.getValue() == value)
                return e;
        }
        return ACTUATOR_TYPE.SWITCH;
    }
}
