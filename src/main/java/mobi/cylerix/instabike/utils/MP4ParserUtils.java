/*
 * Puts a location box of type ©xyz into an encoded MP4. It reuses the box found under /moov/udta
 * in the original file or, if there is none, builds a new XyzBox from the given coordinates. The
 * encoded file plus that box is written to output, the encoded file is deleted, and output is
 * renamed to the encoded file's name inside dir. The method returns true only when both the delete
 * and the rename succeed, and parse or write errors propagate as IOException.
 */
package mobi.cylerix.instabike.utils;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.UserDataBox;
import com.googlecode.mp4parser.AbstractBox;
import com.googlecode.mp4parser.util.Path;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.cylerix.instabike.mp4parser.boxes.XyzBox;

public final class MP4ParserUtils {

	public static boolean addXyzBox(String dir, String original, String encode,
			File output, double latitude, double longitude, double altitude) throws IOException {
		Logs.appendLog("dir " + dir);
		Logs.appendLog("original " + original);
		Logs.appendLog("encoded " + encode);
		Logs.appendLog("output " + output);
		boolean isDeleted = false;
		boolean isRenamed = false;

		String name = new File(encode).getName();

		IsoFile isoFile = new IsoFile(original);
		UserDataBox userDataBox = (UserDataBox) Path.getPath(isoFile,
				"/moov/udta");
		// The ©xyz path is searched only when the original has a user-data box.
		AbstractBox box = userDataBox != null ? (AbstractBox) Path.getPath(
				isoFile, "/moov/udta/\u00a9xyz") : null;
		if (box == null)
			box = new XyzBox(latitude, longitude, altitude);

		Logs.appendLog(box.getType() + " " + box.toString());

		IsoFile videoFile = new IsoFile(encode);
		userDataBox = (UserDataBox) Path.getPath(videoFile, "/moov/udta");
		if (userDataBox != null)
			userDataBox.addBox(box);
		else {
			userDataBox = new UserDataBox();
			userDataBox.addBox(box);
			MovieBox movieBox = videoFile.getMovieBox();
			movieBox.addBox(userDataBox);
		}
		FileOutputStream out = new FileOutputStream(output);
		try {
			videoFile.getBox(out.getChannel());
		} finally {
			out.close();
			isoFile.close();
			videoFile.close();
		}

		isDeleted = new File(encode).delete();
		Logs.appendLog("isDeleted: " + isDeleted);
		isRenamed = output.renameTo(new File(dir, name));
		Logs.appendLog("isRenamed: " + isRenamed);
		return isDeleted && isRenamed;
	}

}
