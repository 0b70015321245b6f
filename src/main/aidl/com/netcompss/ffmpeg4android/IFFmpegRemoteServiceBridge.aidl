package com.netcompss.ffmpeg4android;

interface IFFmpegRemoteServiceBridge
{
	void setComplexFFmpegCommandList(in List<String> commandList);
	void setComplexFFmpegCommand(in String[] command);
	void setFFmpegCommand(String commandStr);
	void setWorkingFolder(String path);
	void setTranscodingProgress(int result);
	void fexit();
	void runTranscoding();
	void cancelTranscoding();
	void setIsNotificationEnabled(boolean isEnable);
	void setNotification(int notificationId, int iconResource, String tickerText, String title, String msgEncoding);
}
