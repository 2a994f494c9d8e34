import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding helper for the figures that threadIHM shows.
 */
public class DecimalUtils {

	/**
	 * Rounds value half up to the given number of decimals, so 12.345678 with 2 gives 12.35.
	 */
	public static double round(double value, int places) {
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}
}
