/*
 * Stand-in for the ESB message library, which no registry serves: only the members that the ESB
 * component calls, written from its callers.
 */
package snsoft.chinacnd.erp.esb.util.esb.request;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Writes a request message:
 * {"messageService":{"serviceHeader":{"headerRequest":{...}},"serviceBody":{"bodyRequest":{...}}}}.
 */
public class RequestMessageUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper()
                    .setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
                    .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

    public static String getRequestMessageJson(HeaderRequest headerRequest, IBodyRequest bodyRequest) {
        ObjectNode message = MAPPER.createObjectNode();
        ObjectNode service = message.putObject("messageService");
        service.putObject("serviceHeader").set("headerRequest", MAPPER.valueToTree(headerRequest));
        service.putObject("serviceBody").set("bodyRequest", MAPPER.valueToTree(bodyRequest));
        return message.toString();
    }
}
