// Stand-in for the ffmpeg4android native library's Videokit: hands the ffmpeg command to Debian's /usr/bin/ffmpeg.
package com.netcompss.videokit;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * run() starts /usr/bin/ffmpeg with the command's arguments (args[0] is the program name) in the
 * working folder and waits for it. Everything ffmpeg prints goes to vk.log in that folder, which
 * clients read for progress; when ffmpeg has ended, the line "exit <code>" is added to it.
 */
public class Videokit
{
	static final String LOG_NAME = "vk.log";

	private static Process sProcess;

	public void run(String[] args, String workingFolder) throws IOException, InterruptedException
	{
		String[] command = args.clone();
		command[0] = "/usr/bin/ffmpeg";
		File log = new File(workingFolder, LOG_NAME);
		Process process = new ProcessBuilder(command).directory(new File(workingFolder))
				.redirectErrorStream(true).redirectOutput(log).start();
		synchronized (Videokit.class)
		{
			sProcess = process;
		}
		int code = process.waitFor();
		synchronized (Videokit.class)
		{
			sProcess = null;
		}
		FileWriter writer = new FileWriter(log, true);
		writer.write("\nexit " + code + "\n");
		writer.close();
		if (code != 0)
		{
			throw new IOException("ffmpeg exited with " + code);
		}
	}

	/** Stops a running ffmpeg. */
	public void fexit()
	{
		synchronized (Videokit.class)
		{
			if (sProcess != null)
			{
				sProcess.destroy();
			}
		}
	}
}
