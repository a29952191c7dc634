/*
 * Sends device requests to a gateway: each method flattens its request object with
 * getAllParameters and passes it, with a target URL and the caller's HTTP method string, to the
 * inherited sendNonbatchInfo, which returns a map of strings or throws GatewayClientException.
 */
package com.dorvevex.client;

import com.dorvevex.client.dto.CreateDeviceREQ;
import com.dorvevex.client.dto.DeviceProvisionREQ;
import com.dorvevex.client.dto.DisableDeviceREQ;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WLTService extends WLTBaseService{
    private final Logger log = LoggerFactory.getLogger(WLTService.class);
    /**
     * The language value is only forwarded to the base constructor.
     */
    public WLTService(String language) {
        super( language);
    }
  //创建设备
    public Map<String,String> createDevice(CreateDeviceREQ req, String getOrPost) throws GatewayClientException {
        return super.sendNonbatchInfo(req.getAllParameters(),1, false, WLTBaseService.CREATE_DEVICE_URL, getOrPost);
    }
    //禁用设备接口
    public void disableDevice(DisableDeviceREQ req, String getOrPost) throws GatewayClientException {
        // The map returned by the send is discarded, so a caller learns of failure only through
        // the exception.
        super.sendNonbatchInfo(req.getAllParameters(),1, false, WLTBaseService.CREATE_DEVICE_URL, getOrPost);
    }
    //配置设备网络地址接口
    public Map<String,String> provision(DeviceProvisionREQ req, String getOrPost) throws GatewayClientException {
        // The device id from req is appended as a path segment after a slash, so an id of 42
        // targets PROVISION_URL followed by "/42".
        return super.sendNonbatchInfo(req.getAllParameters(),1, false, WLTBaseService.PROVISION_URL+"/"+req.getDid(), getOrPost);
    }
}
