/*
 * An SSLSocketFactory that hands every socket creation to the factory of a default TLS context. It
 * then limits each returned SSL socket to TLSv1.1 and TLSv1.2. Cipher suite queries pass straight
 * to that delegate.
 */
package com.zalviria.sdk;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
	private SSLSocketFactory delegate;


    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
      SSLContext context = SSLContext.getInstance("TLS");
      // Null key managers, trust managers and random source make the context use the platform
      // defaults for each.
      context.init(null, null, null);
      delegate = context.getSocketFactory();
    }

   private Socket enableTls(Socket socket) {
     // Null sockets and sockets that are not SSLSockets are returned untouched.
     // setEnabledProtocols throws if the provider does not support a listed protocol.
     if (socket != null && (socket instanceof SSLSocket)) {
       ((SSLSocket) socket).setEnabledProtocols(new String[] {"TLSv1.1", "TLSv1.2"});
     }
     return socket;
   }
   
   @Override
   public Socket createSocket() throws IOException {
     return enableTls(delegate.createSocket());
   }

   @Override
   public Socket createSocket(String host, int port) throws IOException {
     return enableTls(delegate.createSocket(host, port));
   }
   
   @Override
   public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
       throws IOException {
     return enableTls(delegate.createSocket(host, port, localHost, localPort));
   }
   
   @Override
   public Socket createSocket(InetAddress host, int port) throws IOException {
     return enableTls(delegate.createSocket(host, port));
   }

   @Override
   public Socket createSocket(
       InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
     return enableTls(delegate.createSocket(address, port, localAddress, localPort));
   }
   
   /**
    * This overload layers TLS over an already connected socket, and the resulting SSL socket gets
    * the same protocol limit.
    */
   @Override
   public Socket createSocket(Socket s, String host, int port, boolean autoClose)
       throws IOException {
     return enableTls(delegate.createSocket(s, host, port, autoClose));
   }
   
   @Override
   public String[] getDefaultCipherSuites() {
     return delegate.getDefaultCipherSuites();
   }
   
   @Override
   public String[] getSupportedCipherSuites() {
     return delegate.getSupportedCipherSuites();
   }

}
