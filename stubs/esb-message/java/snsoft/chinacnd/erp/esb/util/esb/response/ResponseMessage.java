/*
 * Stand-in for the ESB message library, which no registry serves: only the members that the ESB
 * component calls, written from its callers.
 */
package snsoft.chinacnd.erp.esb.util.esb.response;

import snsoft.chinacnd.erp.esb.util.esb.request.HeaderRequest;

/**
 * A response message read by ResponseMessageUtil: the echoed request header, the ESB's response
 * header and the business body.
 */
public class ResponseMessage {
    private final MessageService messageService;

    ResponseMessage(HeaderRequest headerRequest, HeaderResponse headerResponse, IBodyResponse bodyResponse) {
        this.messageService = new MessageService(new ServiceHeader(headerRequest, headerResponse),
                        new ServiceBody(bodyResponse));
    }

    public MessageService getMessageService() {
        return messageService;
    }

    public static class MessageService {
        private final ServiceHeader serviceHeader;
        private final ServiceBody serviceBody;

        MessageService(ServiceHeader serviceHeader, ServiceBody serviceBody) {
            this.serviceHeader = serviceHeader;
            this.serviceBody = serviceBody;
        }

        public ServiceHeader getServiceHeader() {
            return serviceHeader;
        }

        public ServiceBody getServiceBody() {
            return serviceBody;
        }
    }

    public static class ServiceHeader {
        private final HeaderRequest headerRequest;
        private final HeaderResponse headerResponse;

        ServiceHeader(HeaderRequest headerRequest, HeaderResponse headerResponse) {
            this.headerRequest = headerRequest;
            this.headerResponse = headerResponse;
        }

        public HeaderRequest getHeaderRequest() {
            return headerRequest;
        }

        public HeaderResponse getHeaderResponse() {
            return headerResponse;
        }
    }

    public static class ServiceBody {
        private final IBodyResponse bodyResponse;

        ServiceBody(IBodyResponse bodyResponse) {
            this.bodyResponse = bodyResponse;
        }

        public IBodyResponse getBodyResponse() {
            return bodyResponse;
        }
    }
}
