/*
 * Callbacks a video ad plugin uses to report the start, the end and the playback progress of a
 * video.
 */
package com.drarelin.base.plugin;

public interface XXVedioCallBackInterface 
{
	
	 // 视频开始播放
    void onVideoAdStart(XXVideoPluginBase obj);

    // 视频播放完成
    void onVideoAdEnd(XXVideoPluginBase obj);

    // 视频播放进度回调
    void onVideoView(XXVideoPluginBase obj, double progress/*(0.0~1.0)*/, double totalTime/*秒*/);
    
    
}
