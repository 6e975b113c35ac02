package blue.latest.gramsabhafinancialyear;

/**
 * A GP with the place and photo of its Grama Sabha.
 */
public class GPNames {

	public String gpName, latitude, longitude, imagePath;

	public GPNames(String gpName, String latitude, String longitude, String imagePath) {
		this.gpName = gpName;
		this.latitude = latitude;
		this.longitude = longitude;
		this.imagePath = imagePath;
	}
}
