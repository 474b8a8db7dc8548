/*
 * A persistent alert keyed by a Long id that carries an address, six readings, a status, and lists
 * of messages and contacts. toString writes these fields in the "|" and "$" layout that Parser
 * reads back. getStringForLocalization gives the text the manager searches by location. Callers
 * change messages through the live list from getMessages and then store the whole alert again.
 */
package uoc.ftc.amm.entity;

import com.sleepycat.persist.model.Entity;
import com.sleepycat.persist.model.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The address, messages and contacts are written inside this record rather than as records of
 * their own.
 */
@Entity
public class AlertEntity {
	/**
	 * SEPARADOR separates fields in toString and getStringForLocalization; SEPARADOR_BLOQUE marks
	 * off the message and contact blocks.
	 */
	public static final String SEPARADOR ="|";
	public static final String SEPARADOR_BLOQUE ="$";

	/**
	 * No sequence is declared, so id must be set before the alert is put.
	 */
	@PrimaryKey
	private Long id;
	private String descripcion;
	private Adress direccion;
	private float oscilacionEdificio;
	private float presionParedesEdificio;
	private float lumninosidadEdificio;
	private float dioxidoCarbonoEnAire;
	private float humedadAmbiente;
	private float temperaturaAmbiente;
	/**
	 * New alerts start as VERDE with empty lists, so getMessages returns null only after
	 * setMessages is given null.
	 */
	private AlertStatusEnum estado = AlertStatusEnum.VERDE;
	private List<Message> messages = new ArrayList<Message>();
	private List<Contact> contacts = new ArrayList<Contact>();

	@Override
	public String toString() {
		// Fields follow Parser's input order, with estado written as its code through
		// AlertStatusEnum.toString; for example id 1, description "A" and VERDE begin "1|A|3|".
		// Then come "$", the messages, "$", the contacts and a final "$".
		return
			
		 new StringBuffer().append(id).append(SEPARADOR).append(descripcion)
		 .append(SEPARADOR).append(estado).append(SEPARADOR).append(direccion).append(SEPARADOR)
		 .append(oscilacionEdificio).append(SEPARADOR).append(presionParedesEdificio).
		 append(SEPARADOR).append(lumninosidadEdificio).append(SEPARADOR).append(dioxidoCarbonoEnAire).
		 append(SEPARADOR).append(humedadAmbiente).append(SEPARADOR).append(temperaturaAmbiente)
		 
		 .append(SEPARADOR_BLOQUE).append(messages)
		 .append(SEPARADOR_BLOQUE).append(contacts).
		 append(SEPARADOR_BLOQUE)
				.toString();
	}

	public String getStringForLocalization() {
		// Description, "|", then the address's own localization text; direccion must be non-null
		// or this throws NullPointerException.
		return new StringBuffer()
		.append(descripcion).append(SEPARADOR)
		.append(direccion.getStringForLocalization())
		.toString();
	}


	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public float getOscilacionEdificio() {
		return oscilacionEdificio;
	}

	public void setOscilacionEdificio(float oscilacionEdificio) {
		this.oscilacionEdificio = oscilacionEdificio;
	}

	public float getPresionParedesEdificio() {
		return presionParedesEdificio;
	}

	public void setPresionParedesEdificio(float presionParedesEdificio) {
		this.presionParedesEdificio = presionParedesEdificio;
	}

	public float getLumninosidadEdificio() {
		return lumninosidadEdificio;
	}

	public void setLumninosidadEdificio(float lumninosidadEdificio) {
		this.lumninosidadEdificio = lumninosidadEdificio;
	}

	public float getDioxidoCarbonoEnAire() {
		return dioxidoCarbonoEnAire;
	}

	public void setDioxidoCarbonoEnAire(float dioxidoCarbonoEnAire) {
		this.dioxidoCarbonoEnAire = dioxidoCarbonoEnAire;
	}

	public float getHumedadAmbiente() {
		return humedadAmbiente;
	}

	public void setHumedadAmbiente(float humedadAmbiente) {
		this.humedadAmbiente = humedadAmbiente;
	}

	public float getTemperaturaAmbiente() {
		return temperaturaAmbiente;
	}

	public void setTemperaturaAmbiente(float temperaturaAmbiente) {
		this.temperaturaAmbiente = temperaturaAmbiente;
	}

	public Adress getDireccion() {
		return direccion;
	}

	public void setDireccion(Adress direccion) {
		this.direccion = direccion;
	}

	public AlertStatusEnum getEstado() {
		return estado;
	}

	public void setEstado(AlertStatusEnum estado) {
		this.estado = estado;
	}

	/**
	 * Returns the list itself, so additions here change this alert; AlertDatastoreManager relies
	 * on that before storing the alert again.
	 */
	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	public List<Contact> getContacts() {
		return contacts;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

}
