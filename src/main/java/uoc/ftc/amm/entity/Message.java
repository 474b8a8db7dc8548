package uoc.ftc.amm.entity;

import com.sleepycat.persist.model.Persistent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Message kept inside its AlertEntity. The date is kept as text in dd/MM/yyyy form, the form
 * Parser.createMessages reads.
 */
@Persistent
public class Message {
	private static final String FORMATO_FECHA = "dd/MM/yyyy";

	private long id;
	private String fecha;
	private String text;

	@Override
	public String toString() {
		return new StringBuffer().append(id).append(AlertEntity.SEPARADOR).append(fecha)
		.append(AlertEntity.SEPARADOR).append(text)
		.toString();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = new SimpleDateFormat(FORMATO_FECHA).format(fecha);
	}

	public void setText(String text) {
		this.text = text;
	}

}
