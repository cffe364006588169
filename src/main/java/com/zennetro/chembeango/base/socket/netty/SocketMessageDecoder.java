/*
 * Splits the incoming byte stream into frames made of 0x02, a six-digit decimal body length, the
 * UTF-8 body and a trailing \r\n. Each valid body string goes both to Netty's out list and to the
 * listener. Every decode call drains all readable bytes, so a partial frame is kept across calls
 * in message_byte_cache rather than in the base decoder's cumulation buffer. Channel activation
 * and loss are reported to NettyClient and to the listener as status 1 and 2, and a lost channel
 * also makes NettyClient reconnect.
 */
package com.zennetro.chembeango.base.socket.netty;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class SocketMessageDecoder extends ByteToMessageDecoder {
    private NettyListener listener;
    private static final byte HEAD_DATA = 0x02;//头部开始标志
    private static final String END_DATA = "\r\n";//尾部结束标志
    /**
     * For example, the 14-byte body {"Response":1} is framed as 0x02, "000014", the body and \r\n:
     * 23 bytes in all.
     */
    private static final int startIndex = 7;//头部标志1个字符 + 长度6个字符
    private static final int MAX_BODY_LENGTH = 999999;//长度标识位6个字符所能表示的最大body长度
    /**
     * 7 + 999999 + 2 = 1,000,008 bytes; a cache that would grow past this is discarded.
     */
    private static final int MAX_CACHE_LENGTH = startIndex + MAX_BODY_LENGTH + END_DATA.length();//单条message的最大长度
    /**
     * Bytes of an unfinished frame between decode calls; null means no frame is in progress, and
     * body-only chunks arriving then are dropped.
     */
    private byte[] message_byte_cache;//用于存储单条message []

    public SocketMessageDecoder(NettyListener listener) {
        super();
        if (listener == null) {
            throw new IllegalArgumentException("listener == null ");
        }
        this.listener = listener;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Log.i("aaa", "channelActive:连接成功");
        NettyClient.getInstance().setConnect(true);
        listener.onServiceStatusConnectChanged(1);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        Log.i("aaa", "channelInactive:连接断开");
        NettyClient.getInstance().setConnect(false);
        listener.onServiceStatusConnectChanged(2);
        // Reconnect is requested after the status 2 report, so the listener learns of the loss
        // before any new link can come up.
        NettyClient.getInstance().reconnect();
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf byteBuf, List<Object> out) throws Exception {
        // bufferTobyte reads every readable byte, so ByteToMessageDecoder never has leftover bytes
        // to accumulate.
        if (byteBuf.readableBytes() > 0) {
            byte[] buf_byte = bufferTobyte(byteBuf);
            String buf_string = byteToString(buf_byte);
            dealMessage(buf_byte, buf_string, out);
        }
    }

    private byte[] bufferTobyte(ByteBuf byteBuf) {
        int count = byteBuf.readableBytes();
        byte[] buf_byte = new byte[count];
        byteBuf.readBytes(buf_byte);
        return buf_byte;
    }

    private String byteToString(byte[] buf_byte) {
        return new String(buf_byte, StandardCharsets.UTF_8);
    }

    //判断是否有开始标志
    private boolean checkHead(String buf_string) {
        return buf_string.charAt(0) == HEAD_DATA;//头部开始标志
    }

    //判断是否有结束标志
    private boolean checkEnd(String buf_string) {
        return buf_string.contains(END_DATA);
    }

    //判断body部分的长度是否与length标识位的长度一致，不一致则丢弃数据。
    private boolean checkBody(String buf_string) {
        if (buf_string.length() < startIndex || !checkHead(buf_string)) {
            return false;
        }
        String body = buf_string.substring(startIndex);
        int length;
        try {
            // The six characters after the head must parse as an int and equal the body's UTF-8
            // byte count, not its char count; header 000014 with a 13-byte body is rejected.
            length = Integer.parseInt(buf_string.substring(1, startIndex));
        } catch (NumberFormatException e) {
            return false;
        }
        return body.getBytes(StandardCharsets.UTF_8).length == length;
    }

    private void dealMessage(byte[] buf_byte, String buf_string, List<Object> out) throws Exception {
        boolean isHead = checkHead(buf_string);//有开始标志
        boolean isEnd = checkEnd(buf_string);//有结束标志

        // With both markers, everything through the last \r\n may hold several frames and is
        // emitted at once; any earlier cached partial frame is replaced by the remainder, which is
        // kept only if it starts a new frame.
        if (isHead && isEnd) {//一条完整的message
            int end = lastEndIndex(buf_byte) + END_DATA.length();
            outMessage(byteToString(Arrays.copyOfRange(buf_byte, 0, end)), out);
            cacheTail(Arrays.copyOfRange(buf_byte, end, buf_byte.length));
        } else if (isHead) {//不成熟的message，只有开始标志
            // Head without end: the chunk replaces any cached bytes, or clears the cache if it
            // alone exceeds the limit.
            message_byte_cache = buf_byte.length > MAX_CACHE_LENGTH ? null : buf_byte;
        } else if (isEnd) {//不成熟的message，只有结束标志
            // End without head: the part through the last \r\n completes the cached frame, or,
            // with no cache, is emitted alone, where checkBody rejects pieces lacking a head; the
            // remainder is handled by cacheTail.
            int end = lastEndIndex(buf_byte) + END_DATA.length();
            byte[] tail = Arrays.copyOfRange(buf_byte, end, buf_byte.length);
            buf_byte = Arrays.copyOfRange(buf_byte, 0, end);
            buf_string = byteToString(buf_byte);
            if (message_byte_cache == null) {
                outMessage(buf_string, out);
                cacheTail(tail);
                return;
            }
            message_byte_cache = byteMerger(message_byte_cache, buf_byte);
            /*缺陷：若只有结束标识的包丢了，即会导致半包后面的message紧跟着读取到message__byte，产生非预期message。
            */
            String cached = byteToString(message_byte_cache);
            // The cache is cleared before emitting, so the next chunk starts fresh.
            message_byte_cache = null;
            outMessage(cached, out);
            cacheTail(tail);
        } else {//不成熟的message，只有body
            // Body only: appended to a frame in progress, dropped if none is in progress, and the
            // whole frame is discarded once cache plus chunk would pass MAX_CACHE_LENGTH.
            if (message_byte_cache == null) {
                return;
            }
            if (message_byte_cache.length + buf_byte.length > MAX_CACHE_LENGTH) {
                message_byte_cache = null;
                return;
            }
            message_byte_cache = byteMerger(message_byte_cache, buf_byte);
        }
    }

    private int lastEndIndex(byte[] b) {
        // Starts at the second-to-last byte so b[i + 1] stays in range; returns the index of the
        // '\r' of the last \r\n, or -1 when there is none.
        for (int i = b.length - 2; i >= 0; i--) {
            if (b[i] == '\r' && b[i + 1] == '\n') {
                return i;
            }
        }
        return -1;
    }

    private void cacheTail(byte[] tail) {
        // A tail is kept only if it starts with 0x02 and fits the limit; otherwise the cache is
        // cleared.
        message_byte_cache = tail.length > 0 && tail[0] == HEAD_DATA && tail.length <= MAX_CACHE_LENGTH ? tail : null;
    }

    public byte[] byteMerger(byte[] bt1, byte[] bt2) throws Exception {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    private void outMessage(String buf_string, List<Object> out) {
        // Each piece between \r\n markers is one candidate frame; the head and length digits are
        // stripped before the body is passed on.
        String[] message_array = buf_string.split(END_DATA);
        for (String message : message_array) {
            if (checkBody(message)) {
                message = message.substring(startIndex);
                out.add(message);
                Log.i("aaa", message);
                listener.onMessageResponse(message);
            } else {
                Log.i("aaa", "checkBody error" + message);
            }
        }
    }


}
