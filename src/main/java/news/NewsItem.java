package news;

/** One news story of the dashboard's news query; the dashboard only counts them. */
public class NewsItem {
}
