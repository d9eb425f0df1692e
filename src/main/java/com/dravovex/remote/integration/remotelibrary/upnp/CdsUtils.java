/*
 * Static helpers that turn ContentDirectory DIDL objects into the app's domain values and probe
 * whether a remote track URL still answers. toAudioTrack builds an AudioTrack from a MusicTrack's
 * first resource, using getPropertyValue for album art and getDurationMillis for the resource's
 * hours:minutes:seconds duration string. checkUrlReachable runs an HTTP HEAD request on a shared
 * background thread and reports the answer through a Handler. isMediaServer checks a device for
 * the media-server type and the ContentDirectory service.
 */
package com.dravovex.remote.integration.remotelibrary.upnp;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.domain.TrackMetadata;
import com.dravovex.remote.domain.TrackSource;
import com.dravovex.remote.playback.player.checker.IMediaFormatChecker;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.ParseException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jupnp.model.meta.Device;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.PersonWithRole;
import org.jupnp.support.model.ProtocolInfo;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.item.MusicTrack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CdsUtils {

    private static Logger logger = LoggerFactory.getLogger(CdsUtils.class);

    // hours:minutes:seconds with an optional fractional part
    private static Pattern DURATION_PATTERN = Pattern.compile("(\\d+):(\\d+):(\\d+).?(\\d+)?");

    /**
     * Shared by all reachability checks, so they run one at a time in call order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private CdsUtils () {}

    /**
     * Throws ParseException when the track has no resource or its first resource has an empty URI;
     * CdsBrowser catches that and skips the track. A missing title, album or artist falls back to
     * a localized placeholder from the app context.
     */
    public static AudioTrack toAudioTrack(MusicTrack musicTrack, IMediaFormatChecker mediaFormatChecker) throws ParseException {
        AudioTrack audioTrack = new AudioTrack();
        audioTrack.setLocal(false);
        audioTrack.setSource(TrackSource.REMOTE_LIBRARY);

        String title = musicTrack.getTitle();
        audioTrack.setTitle(TextUtils.isEmpty(title) ? KefRemoteApplication.getAppContext().getString(R.string.text_unknown_track) : title);

        String album = musicTrack.getAlbum();
        audioTrack.setAlbum(TextUtils.isEmpty(album) ? KefRemoteApplication.getAppContext().getString(R.string.text_unknown_album) : album);

        // The server's string id is reduced to its hashCode, so two different ids can map to the
        // same number.
        audioTrack.setId(musicTrack.getId().hashCode());
        audioTrack.setCoverArtUrl(getPropertyValue("albumArtURI", musicTrack));
        List<Res> resources = musicTrack.getResources();
        if (resources.isEmpty()) {
            throw new ParseException("MusicTrack doesn't contain Resource", 0);
        }
        // Only the first resource supplies the URL, size, format and audio details, even if the
        // server lists others.
        Res res = resources.get(0);
        String uri = res.getValue();
        if (TextUtils.isEmpty(uri)) {
            throw new ParseException("Track URI is empty", 0);
        }
        audioTrack.setRemoteUrl(uri);
        ProtocolInfo protocolInfo = res.getProtocolInfo();
        Long fileSize = res.getSize();
        // Size 0 stands for unknown when the server omits it.
        audioTrack.setFileSize(fileSize == null ? 0 : fileSize);
        // MIME type and protocol info stay unset when the resource carries no protocol info.
        if (protocolInfo != null) {
            audioTrack.setMimeType(protocolInfo.getContentFormat());
            audioTrack.setProtocolInfo(protocolInfo.toString());
        }
        PersonWithRole artist = musicTrack.getFirstArtist();
        if (artist != null) {
            audioTrack.setArtist(artist.getName());
        } else {
            audioTrack.setArtist(KefRemoteApplication.getAppContext().getString(R.string.text_unknown_artist));
        }
        // Falls back to 0 when the duration is missing or cannot be parsed.
        audioTrack.setDurationMs(getDurationMillis(musicTrack));

        TrackMetadata metadata = new TrackMetadata();

        // Each audio detail is copied only if the resource reports it, otherwise the metadata
        // keeps its default.
        Long bitRate = res.getBitrate();
        if (bitRate != null) {
            metadata.setBitrate(bitRate.intValue());
        }
        Long audioChannels = res.getNrAudioChannels();
        if (audioChannels != null) {
            metadata.setChannelCount(audioChannels.intValue());
        }
        // The extension comes from the URL, so a URL ending in song.flac gives flac, and a URL
        // without a recognizable extension gives an empty string.
        metadata.setFileFormat(MimeTypeMap.getFileExtensionFromUrl(uri));
        Long sampleRate = res.getSampleFrequency();
        if (sampleRate != null) {
            metadata.setSampleRate(sampleRate.intValue());
        }
        Long bitDepth = res.getBitsPerSample();
        if (bitDepth != null) {
            metadata.setBitDepth(bitDepth.intValue());
        }
        audioTrack.setMetadata(metadata);
        return audioTrack;
    }

    /**
     * Only three names are understood: albumArtURI, album and artist; any other throws
     * IllegalArgumentException. An absent property or a null value yields an empty string, never
     * null.
     */
    public static String getPropertyValue(String descriptorName, DIDLObject object) {
        String result = null;
        switch (descriptorName) {
            case "albumArtURI": {
                DIDLObject.Property<URI> property = object.getFirstProperty(DIDLObject.Property.UPNP.ALBUM_ART_URI.class);
                if (property != null) {
                    URI uri = property.getValue();
                    if (uri != null) {
                        result = uri.toString();
                    }
                }
                break;
            }
            case "album": {
                DIDLObject.Property<String> property = object.getFirstProperty(DIDLObject.Property.UPNP.ALBUM.class);
                if (property != null) {
                    result = property.getValue();
                }
                break;
            }
            case "artist": {
                DIDLObject.Property<PersonWithRole> property = object.getFirstProperty(DIDLObject.Property.UPNP.ARTIST.class);
                if (property != null) {
                    PersonWithRole pw = property.getValue();
                    if (pw != null) {
                        result = pw.getName();
                    }
                }
                break;
            }
            default: {
                throw new IllegalArgumentException("Unknown descriptor name: " + descriptorName);
            }
        };
        return result != null ? result : "";
    }

    public static long getDurationMillis(DIDLObject object) {
        // Reads the duration of the object's first resource; parse errors are printed and turned
        // into 0.
        String duration = object.getFirstResource().getDuration();
        long res = 0;
        try {
            res = parseDuration(duration);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Treats an unmatched optional group (null) or an empty one as 0.
     */
    private static String groupOrZero(Matcher matcher, int groupIndex) {
        String str = matcher.group(groupIndex);
        return !TextUtils.isEmpty(str) ? str : "0";
    }

    /**
     * For example, 1:02:03.45 gives hours 1, minutes 2, seconds 3 and fraction 45, padded to 4500
     * and cut to 450 ms, so 3600000 + 120000 + 3000 + 450 = 3723450 ms. An empty string, or one
     * without three colon-separated numbers, throws.
     */
    private static long parseDuration(String duration) throws ParseException {
        long out = 0;
        if (!TextUtils.isEmpty(duration)) {
            Matcher matcher = DURATION_PATTERN.matcher(duration);
            if (matcher.find() && matcher.groupCount() == 4) {
                int hours = Integer.parseInt(groupOrZero(matcher, 1));
                int mins = Integer.parseInt(groupOrZero(matcher, 2));
                int secs = Integer.parseInt(groupOrZero(matcher, 3));
                // The fraction is read as part of a second, so ".5" adds 500 ms; digits past the
                // third are dropped.
                String fraction = groupOrZero(matcher, 4) + "00";
                int millis = Integer.parseInt(fraction.substring(0, 3));
                out += TimeUnit.MILLISECONDS.convert(hours, TimeUnit.HOURS);
                out += TimeUnit.MILLISECONDS.convert(mins, TimeUnit.MINUTES);
                out += TimeUnit.MILLISECONDS.convert(secs, TimeUnit.SECONDS);
                out += TimeUnit.MILLISECONDS.convert(millis, TimeUnit.MILLISECONDS);
            } else {
                throw new ParseException("Cannot parse duration " + duration, 0);
            }
        } else {
            throw new ParseException("Duration is empty string", 0);
        }
        return out;
    }

    /**
     * Local and TIDAL tracks skip the probe and get true at once on the calling thread; all other
     * tracks are probed in the background, and the answer is posted to tUiThreadHandler.
     */
    public static void checkUrlReachable(AudioTrack audioTrack, Handler tUiThreadHandler, Callback callback) {
        if (audioTrack.isLocal() || audioTrack.getSource() == TrackSource.TIDAL) {
            callback.onResult(true);
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean reachable;
                    HttpURLConnection con = null;
                    try {
                        URL url = new URL(audioTrack.getRemoteUrl());
                        con = (HttpURLConnection) url.openConnection();
                        // HEAD fetches only the status line and headers. Redirects are not
                        // followed, so a 3xx answer counts as unreachable, and only 200 counts as
                        // reachable.
                        con.setRequestMethod("HEAD");
                        con.setInstanceFollowRedirects(false);
                        // Two-second connect and read limits bound how long a dead server delays
                        // the callback; a timeout lands in the catch and reports false.
                        con.setConnectTimeout(2000);
                        con.setReadTimeout(2000);
                        reachable = con.getResponseCode() == HttpURLConnection.HTTP_OK;
                        tUiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(reachable);
                            }
                        });
                    } catch (Exception e) {
                        // Any failure, including a malformed or null URL, is reported as
                        // unreachable through the same handler.
                        tUiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false);
                            }
                        });
                    } finally {
                        // Runs after success and failure alike so the connection is released.
                        if (con != null) {
                            con.disconnect();
                        }
                    }
                }
            });
        }
    }

    /**
     * True only for devices whose type name is exactly MediaServer and that offer the
     * ContentDirectory service.
     */
    public static boolean isMediaServer(Device device) {
        boolean res = false;
        if (device.getType().getType().equals("MediaServer")) {
            res = device.findService(CdsBrowser.CONTENT_DIRECTORY_SERVICE_ID) != null;
        }
        return res;
    }

    /**
     * Receives the reachability verdict on tUiThreadHandler's thread, or on the caller's thread
     * for local and TIDAL tracks.
     */
    public interface Callback {
        void onResult(boolean reachable);
    }
}
