/*
 * Callback through which StatsHandler reports the counters decoded from each complete type 5
 * message.
 */
package app.device.stats;

public interface StatsListener {

    void onStatsChanged( int rxCount, int txCount, int errorCount, int lastCount );

}
