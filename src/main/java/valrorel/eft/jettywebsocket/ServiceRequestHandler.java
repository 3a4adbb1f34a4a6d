/*
 * Runs one service request on its worker thread and writes a single JSON
 * JettyEFTLinkServiceResponse back to the client session through sendResponse. run first checks
 * the request with isValid; a rejected request gets a fixed failure response, and nothing is sent
 * to EFT Link. Otherwise it may start channel 1, builds an OPIServiceSession on channel 0, blocks
 * on sendRequestGetResponse, and copies the outcome and any comms and certificate details into the
 * response. Host, channel numbers, the channel 1 start and stop, and the device session manager
 * come from AbstractRequestHandler.
 */
package valrorel.eft.jettywebsocket;

import java.net.Socket;

import valrorel.eft.common.Utils;
import valrorel.eft.interfaces.EPSComms;
import valrorel.eft.interfaces.EPSResult;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkCertificate;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkServiceRequest;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkServiceResponse;
import valrorel.eft.opi.messages.OPIServiceSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.websocket.api.Session;

/**
 * Process a service request in a new thread. Steps:
 *
 * (1) optionally start channel 1. (2) send a service request to EFT Link
 * over channel 0 and wait for the response. (3) build a response object of
 * type JettyEFTLinkServiceResponse and send it back to the REST client.
 * (4) stop channel 1.
 */
public class ServiceRequestHandler extends AbstractRequestHandler {
   
   private final static Logger LOG = LogManager.getLogger(ServiceRequestHandler.class);
   private JettyEFTLinkServiceRequest serviceRequestData; 
   /**
    * flag whether or not to start channel 1 when processing the service request
    */
   private final boolean startChannel1;
   /**
    * service type to process.
    */
   private final int serviceType;

   public ServiceRequestHandler(int argServiceType, 
           Session argSession, JettyEFTLinkServiceRequest argServiceRequestData, 
           String argEftlinkHost, int argEftlinkChannel0, int argEftlinkChannel1, 
           OPIServiceWebSocket argServiceWebSocket, boolean argStartChannel1) {
      // The handler shares the receiving socket's device session manager, the same one that socket
      // feeds device responses into.
      super(argSession, argEftlinkHost, argEftlinkChannel0, argEftlinkChannel1,
              argServiceWebSocket.getDeviceSessionManager());      
      serviceRequestData = argServiceRequestData;
      // OPIServiceWebSocket sets this only when the service type is 5.
      startChannel1 = argStartChannel1;
      serviceType = argServiceType;
   }

   /**
    * Socket connect and disconnect events need no action for a service request.
    */
   @Override
   public void connected(Socket argClientSocket) {
   }

   @Override
   public void disconnected(Socket argClientSocket) {
   }
   
   public JettyEFTLinkServiceRequest getServiceRequestData() { return serviceRequestData; }

   @Override
   public boolean isValid() {
      // Example: a request with workstation ID and application sender set but no POSdata fails
      // here, as does any request whose URI mapped to service type 0.
      if ((0 == serviceType) || (null == serviceRequestData) || (null == serviceRequestData.getPOSdata()) || 
              Utils.isNullOrEmpty(serviceRequestData.getApplicationSender()) || 
              Utils.isNullOrEmpty(serviceRequestData.getWorkstationID())) {
         return false;
      }
      return true;
   } 

    @Override
    public void run() {
       JettyEFTLinkServiceResponse serviceResponse = new JettyEFTLinkServiceResponse();
       if (!isValid()) {
          LOG.error("Service request data is invalid");
          // Without valid data there are no client fields to echo, so the response names "Server"
          // as sender and "Service" as request type.
          serviceResponse.setApplicationSender("Server");
          serviceResponse.setRequestType("Service");
          serviceResponse.setSuccess(false);
          serviceResponse.setOverallResult("Failure");
          String response = super.getGSON().toJson(serviceResponse, JettyEFTLinkServiceResponse.class);
          sendResponse(response, response);
          // Returning before the try also skips the finally, so stopChannel1 is not called on this
          // path; channel 1 was never started here.
          return;
       }

       try {
          String workstationId = serviceRequestData.getWorkstationID();
          String applicationSender = serviceRequestData.getApplicationSender();
          String storeId = serviceRequestData.getPOSdata().getStoreID();
          String requestType = serviceRequestData.getRequestType();
           
          if (startChannel1) {
             startChannel1();            
             // give channel 1 some time to start before sending the request.
             Thread.sleep(1000);
          }
          
          OPIServiceSession serviceSession = null;
          // A null or empty store ID selects the constructor without one.
          if (Utils.isNullOrEmpty(storeId)) {
             serviceSession = new OPIServiceSession(workstationId, serviceType, getEftlinkHost(), getEftlinkChannel0());
          } else {
             serviceSession = new OPIServiceSession(workstationId, serviceType, getEftlinkHost(), getEftlinkChannel0(), storeId);
          }
          serviceSession.setApplicationSender(applicationSender);
          serviceSession.setIfsfCompliance(0);
          if (!Utils.isNullOrEmpty(serviceRequestData.getPOSdata().getLanguageCode())) {
             serviceSession.setCommsLanguage(serviceRequestData.getPOSdata().getLanguageCode());
          }
          // Identifying fields are filled before the blocking call, so an exception thrown after
          // this point still leaves them in the failure response.
          serviceResponse.setRequestID(serviceSession.getRequestID());
          // return the request type as another field back to the client
          serviceResponse.setRequestType(requestType);
          serviceResponse.setWorkstationID(workstationId);
          serviceResponse.setApplicationSender(applicationSender);
          // Blocks this worker thread until EFT Link answers on channel 0.
          serviceSession.sendRequestGetResponse();
          EPSResult epsResult = serviceSession.getResult();
          if (serviceSession.isSuccessful()) {
             serviceResponse.setOverallResult("Success");
             serviceResponse.setSuccess(true);
          } else {
             LOG.warn("Service request: "+serviceType+" failed");
             serviceResponse.setOverallResult("Failure");
             serviceResponse.setSuccess(false);             
          }
          // Comms and certificate fields are filled only when the result carries comms data;
          // otherwise they are left unset.
          if (epsResult != null) {
             EPSComms comm = epsResult.getComms();
             if (comm != null) {
                serviceResponse.setCommsErrorMessage(comm.getCommsErrorDescription());
                JettyEFTLinkCertificate cert = new JettyEFTLinkCertificate();
                cert.setExpired(epsResult.getComms().getCertificateExpired());
                cert.setValidTo(epsResult.getComms().getEarliestCertificateExpiryDate());
                serviceResponse.setCertificates(cert);
             }
          }
          String response = super.getGSON().toJson(serviceResponse, JettyEFTLinkServiceResponse.class);
          sendResponse(response, response);
       } catch (Exception ex) {
          // After an exception a log line is written and a failure response is sent to the client.
          LOG.error("Error processing service request: " + ex.getMessage());
          serviceResponse.setSuccess(false);
          serviceResponse.setOverallResult("Failure");
          String response = super.getGSON().toJson(serviceResponse, JettyEFTLinkServiceResponse.class);
          sendResponse(response, response);
       } finally {
          // Runs after both the success and the exception paths, whether or not startChannel1 was
          // set.
          stopChannel1();
       } 
    }
}
