package ca.syberia.bundle;

/**
 * One satellite channel record of a GpsSatelliteInformationBundle.
 */
public class SatelliteChannelInfo
{
	/**
	 * Plain public fields; the ranges noted below are not checked anywhere here.
	 */
	public int channel;
	public int uSecFlag;
	public int prn;
	public int acquFlags;
	public int signalLevel;
	/** degrees, 0 to 90 */
	public float elevation;
	/** degrees, 0 to 360 */
	public float azimuth;
}
