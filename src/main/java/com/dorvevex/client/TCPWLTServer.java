/*
 * Serves a local app over TCP using MINA, with each frame decoded to a byte array. The constructor
 * installs the codec filter and this handler, then binds the port. messageReceived drops frames
 * whose byte 3 is not 0x03 and dispatches the rest on the command byte at index 7. A login frame
 * carrying the right passcode marks the session as logged in; bind and heartbeat frames get fixed
 * replies built from WLTUtils pieces. Any other command reaches the listener only on a logged-in
 * session, and a non-null answer is written back. shutdown unbinds, then disposes the acceptor.
 */
package com.dorvevex.client;

import com.dorvevex.client.mina.ByteArrayCodecFactory;
import com.dorvevex.client.util.WLTUtils;

import java.net.InetSocketAddress;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class TCPWLTServer extends IoHandlerAdapter {
	public static final int TCP_PORT = 12416;//服务端端口
	private LocalMessageArrivedListener localMsgListener;
    /**
     * Created and bound by the constructor and released by shutdown, so shutdown needs a fully
     * constructed server.
     */
    NioSocketAcceptor acceptor ;
    public void shutdown()
    {
    	// Unbinding first stops new connections; dispose(true) then asks MINA to wait for
    	// termination while releasing the acceptor.
    	acceptor.unbind();
    	 acceptor.dispose(true);
    }
    /**
     * login command value
     */
    int LOGIN_CMD = 8;
    /**
     * bind command value
     */
    int BIND_CMD = 6;
    /**
     * heartbeat comand value
     */
    int HEARTBEAT_CMD = 21;

    /**
     * Compared with every login frame via passcode.equals, so it must not be null or the first
     * login frame throws.
     */
    private String passcode;
    /**
     * session attribute set once the local APP has logged in with the passcode
     */
    private static final String LOGGED_IN = "loggedIn";
    /**
     * Constructor
     *
     * @param port              Server port
     * @param passcode          Passcode the local APP has to send to log in
     * @param localReceiveMsg   It will be called when receiving data from local APP
     * @throws Exception
     */
    public TCPWLTServer(int port, String passcode, LocalMessageArrivedListener localReceiveMsg) throws Exception {
    	this.passcode = passcode;
      acceptor = new NioSocketAcceptor();
      // Sets SO_REUSEADDR so the port can be bound again soon after an earlier socket on it was
      // closed.
      acceptor.setReuseAddress(true);
      acceptor.setHandler(this);
      // The filter is added before bind, so every session's messages reach messageReceived as
      // byte[], which is what the cast there relies on.
      acceptor.getFilterChain().addLast("byteCodec", new ProtocolCodecFilter(new ByteArrayCodecFactory()));
      acceptor.bind(new InetSocketAddress(port));
      localMsgListener = localReceiveMsg;
      System.out.println("TCP服务启动，端口：" + port);
    }

    @Override
    public void messageReceived(final IoSession session, final Object message) throws Exception {
        byte[] msg = (byte[]) message;
        // Index 7 holds the command that selects the branch below; the login, bind and heartbeat
        // values are the int fields declared above.
        byte cmd_flag = msg[7];//命令标志
        if(msg.length < 4 || msg[3] != 0x03) {//访问不是本地模式，不处理
            System.out.println("invalid data...");
            return;
        }
        if(cmd_flag == LOGIN_CMD) {//登录指令
            System.out.println("Local APP Login...");
            // Byte 9 gives the passcode length and the passcode starts at byte 10. For example,
            // msg[9] = 4 copies msg[10] through msg[13].
            int passcodeLength = msg[9];
            byte[] passcodebyte = new byte[passcodeLength];
            for(int i=0;i<passcodeLength;i++)
            {
            	passcodebyte[i] = msg[10+i];
            }
            System.out.println("passcode received");
            // The bytes are decoded with the platform default charset, and the match is exact and
            // case-sensitive.
            if(passcode.equals(new String( passcodebyte)))
            {
                // This attribute is the only gate for business commands; a failed login leaves it
                // unset, so that session's business frames are ignored.
                session.setAttribute(LOGGED_IN, Boolean.TRUE);
                session.write(WLTUtils.uniteBytes(WLTUtils.LOGIN_ORDER1
                        ,WLTUtils.LOGIN_ORDER2
                        ,WLTUtils.LOGIN_ORDER3
                        ,WLTUtils.LOGIN_ORDER4
                        ,WLTUtils.LOGIN_ORDER5_SUCCESS));
            } else {
                // Same reply as on success except for the last piece, which tells the app the
                // login failed.
                session.write(WLTUtils.uniteBytes(WLTUtils.LOGIN_ORDER1
                        , WLTUtils.LOGIN_ORDER2
                        , WLTUtils.LOGIN_ORDER3
                        , WLTUtils.LOGIN_ORDER4
                        , WLTUtils.LOGIN_ORDER5_FAILED));
            }
        }else if(cmd_flag == BIND_CMD) {//绑定指令
            System.out.println("Local APP BOUND(已经绑定)...");
            session.write(WLTUtils.uniteBytes(WLTUtils.BIND_ORDER1
                    , WLTUtils.BIND_ORDER2
                    , WLTUtils.BIND_ORDER3
                    , WLTUtils.BIND_ORDER4
                    , WLTUtils.BIND_ORDER5
                    , WLTUtils.BIND_ORDER6));
        }else if(cmd_flag == HEARTBEAT_CMD) {//心跳包
            session.write(WLTUtils.uniteBytes(WLTUtils.HEARTBEAT_ORDER1
                    , WLTUtils.HEARTBEAT_ORDER2
                    , WLTUtils.HEARTBEAT_ORDER3
                    , WLTUtils.HEARTBEAT_ORDER4));
        }else if(session.containsAttribute(LOGGED_IN)) {//业务指令, only after a successful login
            System.out.println("BIZ CMD COMMING(业务指令)...");
            byte[] result = localMsgListener.localReceiveMsg(msg);
            // A null result from the listener means nothing is sent back for this frame.
            if(result != null) session.write(result);
        }
    }
}
