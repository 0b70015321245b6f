package mobi.cylerix.instabike.video;

import static org.robolectric.Shadows.shadowOf;

import air.byss.mobi.instabike.R;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.netcompss.ffmpeg4android.instabike.FFMpegRemoteServiceBridge;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import mobi.cylerix.instabike.AppFixture;
import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;

/**
 * The device of the video tests and its parts Robolectric leaves out: a 720p camcorder, the media
 * framework's reading of a file (done here with Debian's ffprobe), the system starting and binding
 * the encoding service, and short test videos made with Debian's ffmpeg.
 */
final class VideoHost
{
	static ServiceController<FFMpegRemoteServiceBridge> sEncoder;

	/**
	 * Cameras and camcorder; this free build gates video, so the test turns pro on.
	 */
	static void device()
	{
		AppFixture.device();
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
				ShadowCamcorderProfile.createProfile(30, 2, 30, 12000000, 1280, 720, 3, 64000, 3, 48000, 2, 3));
		Settings.APK_VERSION = Constants.APK_VERSION_PRO;
	}

	/**
	 * The main screen switched to video.
	 */
	static MainFragment mainScreen()
	{
		MainFragment fragment = AppFixture.mainScreen();
		fragment.buttonsOn();
		fragment.findViewById(R.id.btnSwitchCameraVideo).performClick();
		AppFixture.idle();
		return fragment;
	}

	/**
	 * A green 360x640 video with sound; with a place, in the QuickTime layout whose ©xyz box
	 * phones write.
	 */
	static File video(String name, double seconds, String place) throws Exception
	{
		return video(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), seconds, place);
	}

	static File video(File file, double seconds, String place) throws Exception
	{
		List<String> command = new ArrayList<String>(Arrays.asList("/usr/bin/ffmpeg", "-y", "-v", "error",
				"-f", "lavfi", "-i", "color=c=0x00ff00:s=360x640:r=10:d=" + seconds, "-f", "lavfi", "-i", "sine=d=" + seconds,
				"-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest"));
		if (place != null)
		{
			command.addAll(Arrays.asList("-metadata", "location=" + place, "-f", "mov"));
		}
		command.add(file.getAbsolutePath());
		run(command.toArray(new String[0]));
		return file;
	}

	/**
	 * What the media framework reads from the file, for both ways the app names it (path and
	 * file uri): duration, size, rotation and place.
	 */
	static void media(File file) throws Exception
	{
		Map<String, String> probe = probe(file);
		long duration = Math.round(Double.parseDouble(probe.get("duration")) * 1000);
		for (String name : new String[] { file.getAbsolutePath(), Uri.fromFile(file).toString() })
		{
			ShadowMediaMetadataRetriever.addMetadata(name, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
			ShadowMediaMetadataRetriever.addMetadata(name, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, probe.get("width"));
			ShadowMediaMetadataRetriever.addMetadata(name, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, probe.get("height"));
			ShadowMediaMetadataRetriever.addMetadata(name, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
			if (probe.containsKey("TAG:location"))
			{
				ShadowMediaMetadataRetriever.addMetadata(name, MediaMetadataRetriever.METADATA_KEY_LOCATION, probe.get("TAG:location"));
			}
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(name), new ShadowMediaPlayer.MediaInfo((int) duration, 0));
		}
	}

	/**
	 * ffprobe's key=value lines for the file's first video stream and its container.
	 */
	static Map<String, String> probe(File file) throws Exception
	{
		String out = run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
				"stream=width,height,codec_name:format=duration:format_tags=location", "-of", "default=nw=1", file.getAbsolutePath());
		Map<String, String> values = new HashMap<String, String>();
		for (String line : out.split("\n"))
		{
			int equals = line.indexOf('=');
			if (equals > 0)
			{
				values.put(line.substring(0, equals), line.substring(equals + 1).trim());
			}
		}
		return values;
	}

	static String run(String... command) throws Exception
	{
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		Scanner scanner = new Scanner(process.getInputStream(), "UTF-8").useDelimiter("\\A");
		String out = scanner.hasNext() ? scanner.next() : "";
		if (process.waitFor() != 0)
		{
			throw new IOException(Arrays.toString(command) + ": " + out);
		}
		return out;
	}

	/**
	 * The system's side of the encoding service: a bind gets its binder, a start its command.
	 */
	static void encodingService()
	{
		Application app = RuntimeEnvironment.getApplication();
		sEncoder = Robolectric.buildService(FFMpegRemoteServiceBridge.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FFMpegRemoteServiceBridge.class),
				sEncoder.get().onBind(null));
	}

	static Intent startEncodingService()
	{
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (started != null)
		{
			sEncoder.withIntent(started).startCommand(0, 1);
		}
		return started;
	}
}
