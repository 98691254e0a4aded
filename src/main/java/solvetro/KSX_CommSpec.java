package solvetro;

/**
 * Plain holder; KS_X_3267_2018 stays null until a caller assigns it.
 */
public class KSX_CommSpec {
	// specific specification for a comm. profile
	public KSX_3267		KS_X_3267_2018;
}
