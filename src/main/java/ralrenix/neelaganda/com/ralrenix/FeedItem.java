package ralrenix.neelaganda.com.ralrenix;

/**
 * One row of the all-city list: a city's name and its yes and no totals.
 */
public class FeedItem {
    private String CityName, TotalYesCity, TotalNoCity;

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getTotalYesCity() {
        return TotalYesCity;
    }

    public void setTotalYesCity(String totalYesCity) {
        TotalYesCity = totalYesCity;
    }

    public String getTotalNoCity() {
        return TotalNoCity;
    }

    public void setTotalNoCity(String totalNoCity) {
        TotalNoCity = totalNoCity;
    }
}
