/*
 * MINA codec factory that passes bytes through unchanged. Both getters return the same encoder and
 * decoder for every session, which works because neither keeps per-session state.
 */
package com.dorvevex.client.mina;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderAdapter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 收到的数据原样以byte[]交给handler, 写出的byte[]原样发送
 */
public class ByteArrayCodecFactory implements ProtocolCodecFactory {

	private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
		@Override
		public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
			// Outgoing messages must be byte[]; any other type fails the cast.
			out.write(IoBuffer.wrap((byte[]) message));
		}
	};

	private final ProtocolDecoder decoder = new ProtocolDecoderAdapter() {
		@Override
		public void decode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
			// Each call hands on whatever the buffer holds as one array, with no framing, so one
			// protocol frame may arrive split over calls, or several may arrive in one.
			byte[] bytes = new byte[in.remaining()];
			in.get(bytes);
			out.write(bytes);
		}
	};

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return decoder;
	}
}
