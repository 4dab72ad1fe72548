/*
 * Mutable pair of one city's display name and id, both starting as empty strings instead of null.
 */
package ralrenix.neelaganda.com.ralrenix;

public class SpinnerModel {
    private String CityName="", CityID="";

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }
}
