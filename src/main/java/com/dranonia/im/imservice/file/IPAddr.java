/*
 * Pairs a host string with a port. The no-argument constructor leaves ip null and port 0.
 */
package com.dranonia.im.imservice.file;

public class IPAddr {

    public IPAddr(){}
    public IPAddr(String ip,int port){
        this.ip=ip;
        this.port=port;
    }
    public String ip;
    public int port;
}
