/*
 * Builds the pipeline for each new client socket channel so that outgoing strings are written as
 * UTF-8 bytes and incoming bytes go to a SocketMessageDecoder, which is handed the listener given
 * at construction.
 */
package com.zennetro.chembeango.base.socket.netty;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.string.StringEncoder;

import java.nio.charset.StandardCharsets;

/**
 * 管道：收到的字节按帧(0x02 + 6位长度 + json + \r\n)拆成消息交给listener，发送的String按UTF-8写出
 */
public class NettyClientInitializer extends ChannelInitializer<SocketChannel> {
    /**
     * Shared by every channel this initializer sets up, while each channel gets its own decoder
     * instance wrapped around it.
     */
    private final NettyListener listener;

    public NettyClientInitializer(NettyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initChannel(SocketChannel ch) {
        ChannelPipeline pipeline = ch.pipeline();
        // StringEncoder acts only on outbound writes, so its position before the inbound decoder
        // does not change how reads are handled.
        pipeline.addLast(new StringEncoder(StandardCharsets.UTF_8));
        pipeline.addLast(new SocketMessageDecoder(listener));
    }
}
