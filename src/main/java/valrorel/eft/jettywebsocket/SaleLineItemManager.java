package valrorel.eft.jettywebsocket;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import valrorel.eft.interfaces.EPSProduct;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkSaleItem;
import valrorel.eft.jettywebsocket.data.JettyEFTLinkSaleStateNotification;
import valrorel.eft.jettywebsocket.utils.GeneralUtils;
import valrorel.eft.opi.messages.OPISaleStateNotificationSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Manager class for line item. This manager class exists to ensure line
 * items are processed sequentially, in the order they were queued.
 * 
 * The sole instance of this class is retrieved via the getInstance() method.
 * This manager is shared amongst all incoming line display messages.
 * 
 * Each queued notification is sent to the OPI; no response is returned.
 */
public class SaleLineItemManager implements Runnable {
   /**
    * Created eagerly when the class loads, which also starts the single worker thread.
    */
   private static final SaleLineItemManager INSTANCE = new SaleLineItemManager();
   private final static Logger LOG = LogManager.getLogger(SaleLineItemManager.class);

   /**
    * Get the instance the line item manager.
    */
   public static SaleLineItemManager getInstance() {
      return INSTANCE;
   }
   
   /**
    * Guarded by LOCK for add and poll, so the REST threads and the worker thread can use it
    * together.
    */
   private LinkedList<JettyEFTLinkSaleStateNotification> queueList = new LinkedList<>();
   private final Object LOCK = new Object();
   private volatile boolean terminated;
   /**
    * True while the worker is draining the queue. While it is set, queue() skips the interrupt,
    * because the drain loop will pick up new items anyway.
    */
   private volatile boolean busy;
   
   /*
     A thread will be wake up periodically or whenever something is queued to
     check to see if there are work to do.
   */
   private final Thread lineItemManagerThread = new Thread(this, "SaleLineItemManager thread");
   
   private SaleLineItemManager() {
      // As a daemon thread it does not keep the JVM alive.
      lineItemManagerThread.setDaemon(true);
      lineItemManagerThread.start();
   }
   
   /**
    * Add the data parameter to the queue for processing. This function does
    * not block and will return immediately.
    *
    * @param data - a JettyEFTLinkSaleStateNotification object to be enqueued
    */
   public void queue(JettyEFTLinkSaleStateNotification data) {
      // Null notifications are dropped silently.
      if (data != null) {
         synchronized (LOCK) {
            queueList.add(data);
         }
         if (!busy) {
            // Wakes the worker from its 20 s sleep so a new item is sent right away instead of
            // waiting for the next period.
            lineItemManagerThread.interrupt();
         }
      }
   }
   
   @Override
   public void run() {
      while (!terminated) {
         // Sleeps first on every pass. Without an interrupt from queue(), an item waits up to 20
         // s.
         pause();
         try {
            // process everything in the queue
            while (!queueList.isEmpty() && !terminated) {
               busy = true;
               JettyEFTLinkSaleStateNotification requestData = null;
               synchronized (LOCK) {
                  requestData = queueList.poll();
               }

               if (requestData != null) {
                  // Checked again here because queue() is public and accepts any non-null
                  // notification.
                  if (GeneralUtils.isValidSaleStateNotification(requestData)) { 
                     int saleState = GeneralUtils.getSaleState(requestData.getSaleState());
                     OPISaleStateNotificationSession session = new OPISaleStateNotificationSession(requestData.getWorkstationID(), 
                             saleState, Long.valueOf(requestData.getTransactionNumber()), 
                             SystemPropertyReader.getInstance().getEftlinkHostName(), 
                             GeneralUtils.getEftlinkChannel0(requestData.getWorkstationID()), requestData.getStoreID());
                     // sale state 3 carries running totals and line items
                     if (3 == saleState) {
                        session.setRunningTotal(new BigDecimal(requestData.getRunningTotal()));
                        session.setRunningTotalTax(new BigDecimal(requestData.getRunningTotalTax()));
                        // get all the line items...
                        List<EPSProduct> products = new ArrayList<>();
                        for (JettyEFTLinkSaleItem lineItem : requestData.getSaleItem()) {
                           if (lineItem != null) {
                              products.add(GeneralUtils.toEftlinkEPSProduct(lineItem));
                           }
                        }
                        // With no line items, setProducts is not called at all rather than being
                        // given an empty list.
                        if (!products.isEmpty()) {
                           session.setProducts(products);
                        }
                     }
                     // send the request to OPI. no response is returned.
                     session.sendRequestNoResponse();
                  } else {
                     LOG.warn("Received a line display request with invalid data");
                  }
               }
            } // end while
         } catch (Exception ex) {
            LOG.warn("Error processing line display", ex);
         }
         busy = false;
         synchronized (LOCK) {
            // An item queued while busy was still set got no interrupt: skip the next pause.
            if (!queueList.isEmpty()) {
               Thread.currentThread().interrupt();
            }
         }
      }
   }
   
   /**
    * The worker sees the flag at its next loop check, which can be up to 20 s later while it is
    * pausing. Anything still queued is discarded.
    */
   public void stop() {
      terminated = true;
      synchronized (LOCK) {
         queueList.clear();
      }
   }
   
   private void pause() {
      try {
         Thread.sleep(20000);
      } catch (InterruptedException e) {
         LOG.debug("SaleLineItemManager interrupted");
      }
   }
}
