package news;

/** One news story of the dashboard's news query, as the news row shows it. */
public class NewsItem {
    /**
     * Empty defaults keep unset fields from reaching setText as null.
     */
    public String header = "";
    public String subheading = "";
}
