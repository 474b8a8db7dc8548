/*
 * Calls EntryPointAction.doGet with Mockito mocks for the request and response and captures the
 * body in a StringWriter. The tests show the servlet refusing a query that lacks paramValue and
 * URL-encoding its answers, with spaces as + and # as %23. They also show it taking paramValue
 * from the raw query string, so an & inside the value stays part of it.
 */
package uoc.ftc.amm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EntryPointActionTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Sends the query to the servlet; paramValue, when given, is the last parameter.
	 */
	static String send(String actionCode, String idAlert, String idMessage, String paramValue, String queryString) throws Exception {
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getParameter("actionCode")).thenReturn(actionCode);
		when(request.getParameter("idAlert")).thenReturn(idAlert);
		when(request.getParameter("idMessage")).thenReturn(idMessage);
		when(request.getParameter("paramValue")).thenReturn(paramValue);
		when(request.getQueryString()).thenReturn(queryString);
		HttpServletResponse response = mock(HttpServletResponse.class);
		StringWriter body = new StringWriter();
		when(response.getWriter()).thenReturn(new PrintWriter(body));
		new EntryPointAction().doGet(request, response);
		// trim drops any line end the writer adds, so answers compare as bare strings.
		return body.toString().trim();
	}

	@Test
	public void badRequestsAreRefused() throws Exception {
		assertTrue(send("GET_ALERT", "1", "0", null, "actionCode=GET_ALERT&idAlert=1&idMessage=0")
				.startsWith("RequestString error: los parametros enviados no son validos. actionCode = GET_ALERT # idAlert = 1"));
		// An unknown code passes the parameter check, and its answer comes back encoded, so the
		// spaces become +.
		assertEquals("nothing+to+do", send("NO_EXISTE", "1", "0", "", "actionCode=NO_EXISTE&idAlert=1&idMessage=0&paramValue="));
	}

	@Test
	public void answersEncodedAndTakesParamValueRaw() throws Exception {
		ActionCodeEnumTest.seed(folder);
		// The mock's getParameter returns Luz, as a container splitting at & would, yet the stored
		// text is Luz&agua, so the value is read from the query string after paramValue=.
		assertEquals("OK.+Mensaje+%23+4+creado+correctamente+en+la+alerta+%231", send("NEW_MESSAGE", "1", "0", "Luz",
				"actionCode=NEW_MESSAGE&idAlert=1&idMessage=0&paramValue=Luz&agua"));
		assertTrue(ActionCodeEnumTest.run("GET_ALERT", 1, 0, "").contains("|Luz&agua]$"));
		// A form body: no query string, so paramValue is the one getParameter gives.
		assertEquals("OK.+Mensaje+%23+1+creado+correctamente+en+la+alerta+%232", send("NEW_MESSAGE", "2", "0", "Por post", null));
		assertTrue(ActionCodeEnumTest.run("GET_ALERT", 2, 0, "").contains("|Por post]$"));
	}
}
