package unnamed;

/**
 * State shared between RingtoneDownloadTask and MainActivity while the contact picker is open.
 */
public class AppState {

    /** The sound that the picked contact gets as custom ringtone. */
    public static String contactRingtoneUri;
}
