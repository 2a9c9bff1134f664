package music.provider;

/**
 * The music source as the library hands it out (MediaLibrary.getItem) and as part of the callers
 * name it; MusicSource holds its members. Every source extends this class, so a source is both
 * an ImageLoader and a MusicSource.
 */
public abstract class ImageLoader extends MusicSource {

    public ImageLoader(int id) {
        super(id);
    }
}
