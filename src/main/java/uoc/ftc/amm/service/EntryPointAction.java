/*
 * Servlet that turns a GET or POST request into one ActionCodeEnum operation and writes its text
 * reply. doPost checks that all four parameters are present and both ids are integers, recovers
 * the full paramValue, dispatches by actionCode and returns the result URL-encoded; otherwise it
 * replies with a plain error listing the received values.
 */
package uoc.ftc.amm.service;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

@WebServlet(description = "Controller class CRUD: Create, Read, Update and Delete", urlPatterns = { "/EntryPointAction" })
public class EntryPointAction extends HttpServlet {
	private static final long serialVersionUID = 1L;

	public EntryPointAction() {
		super();
	}

	public void init(ServletConfig config) throws ServletException {
		Logger log = Logger.getLogger(EntryPointAction.class);
        // Attaches a console appender to the root log4j logger each time init runs.
        BasicConfigurator.configure();
		log.debug("init EntryPointAction");
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPost(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		String actionCode = request.getParameter("actionCode");
		String idAlert = request.getParameter("idAlert");
		String idMessage = request.getParameter("idMessage");
		String paramValue = request.getParameter("paramValue");


		// Ids must be optionally signed digit strings; Long.valueOf still throws
		// NumberFormatException if one exceeds the long range.
		if (actionCode!= null && idAlert != null && idMessage!= null && paramValue!= null
				&& idAlert.matches("-?\\d+") && idMessage.matches("-?\\d+")){
			String queryString = request.getQueryString();
			// paramValue is taken raw from the rest of the query string so it may contain '&';
			// when it came in a form body instead, getParameter already holds it.
			if (queryString != null && queryString.indexOf("paramValue=") != -1) {
				queryString = URLDecoder.decode(queryString, "UTF-8");
				// Everything after the first "paramValue=" is kept, so later parameters become
				// part of it: "...&paramValue=a&b=c" gives "a&b=c".
				paramValue = queryString.substring(queryString.indexOf("paramValue=") + "paramValue=".length());
			}
			
			String message = ActionCodeEnum.getEnumByActionCode(actionCode)
										    .execute(Long.valueOf(idAlert),
													 Long.valueOf(idMessage),
												  	 paramValue);

	
			// URL encoding yields only ASCII characters, so the character count set as the content
			// length matches the byte count.
			message = URLEncoder.encode(message, "UTF-8");
			response.setContentType("text/plain");
			response.setContentLength( message.length() );

			PrintWriter out = response.getWriter();
			out.print(message);

			out.close();
			out.flush();
		} else {
			
 			// Values are echoed unencoded here, and null ones print as "null".
 			StringBuffer msgError = new StringBuffer().append("RequestString error: los parametros enviados no son validos. ")
													 .append("actionCode = ").append(actionCode).append(" # ")
													 .append("idAlert = ").append(idAlert).append(" # ")
													 .append("idParam = ").append(idMessage).append(" # ")
													 .append("paramValue = ").append(paramValue);
			
			response.setContentType("text/plain");
	
			PrintWriter out = response.getWriter();
			out.print(msgError.toString());
			out.flush();

		}
	}
}
