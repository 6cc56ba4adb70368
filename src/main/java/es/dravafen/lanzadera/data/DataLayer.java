/*
 * Fetches city data over HTTP and HTTPS and turns each response into the app's types: agenda
 * entries, third-party apps, festivals, RSS items, a bus line and nearby points with actions, and
 * also posts incidence reports. Each fetch method builds a URL, opens a GET connection with the
 * shared TIMEOUT for connect and read, reads the body as UTF-8 through
 * Client.convertStreamToString, then maps it with JsonMapper or walks it with an XmlPullParser.
 * Apart from TIMEOUT, the only state the methods touch is the process-wide redirect flag that some
 * of them set. Every fetch method prints an error and returns null for a non-200 status or any
 * caught exception, so callers must check for null. The methods are independent and can be called
 * in any order.
 */
package es.dravafen.lanzadera.data;

import json.JsonMapper;


import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.reflect.TypeToken;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.cliente.Client;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.entity.Accion;
import es.dravafen.lanzadera.types.EMTLine;
import es.dravafen.lanzadera.types.Festival;
import es.dravafen.lanzadera.types.Point;
import es.dravafen.lanzadera.types.RssMunicipal;
import es.dravafen.lanzadera.types.ThirdApps;
import es.dravafen.lanzadera.types.Transporte;
import es.dravafen.lanzadera.types.ViewEntry;
import es.dravafen.lanzadera.types.XmlEntity;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class DataLayer {

	/**
	 * Sixty thousand milliseconds, or one minute, used separately for the connect and the read
	 * phase, so one stalled request can wait up to a minute in each phase.
	 */
	private final static  int TIMEOUT = 10000*6;
	
	
	/**
	 * Shared by both agenda methods. The body must be a JSON object whose "viewentry" member holds
	 * the entries. That member's text is mapped to a ViewEntry array. Returns null for a non-200
	 * status, for a missing or empty member, and for any exception.
	 */
	private static ViewEntry[] getAgenda(String dir, int count) {
		
		try {			
			URL url = new URL(dir);
			
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setInstanceFollowRedirects(true);
			// This static setter changes the default for every HttpURLConnection the process
			// creates from now on. The instance call on the line above is what covers this
			// connection.
			HttpURLConnection.setFollowRedirects(true);
			
			conn.setUseCaches(false);
			
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			
			conn.connect();
			if(conn.getResponseCode()== HttpURLConnection.HTTP_OK){
				String jsonResponse = Client.convertStreamToString(conn.getInputStream(), "UTF-8");
				JsonMapper mapper = new JsonMapper();
				JSONObject json = new JSONObject(jsonResponse);
				// optString returns "" when the key is absent, which sends control to the final
				// null return. When the value is a JSON array, optString returns that array's JSON
				// text, which the mapper then parses.
				String json_viewentry = json.optString("viewentry");
				if (!TextUtils.isEmpty(json_viewentry)) {
					
					return (ViewEntry[]) mapper.fromJson(ViewEntry[].class, json_viewentry);
				}
			}else{
				conn.disconnect();
				return null;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (ProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Reached only after a 200 response whose "viewentry" member was missing or empty.
		return null;
	}
	
	/**
	 * The count is appended as the last query parameter, so count 5 ends the URL with "count=5";
	 * the same string is also handed to getAgenda.
	 */
	public static ViewEntry[] getAgendaDestacada(Context context, int count){
		String server = "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/";		
		// LANGUAGE_ES_INDEX selects the Castilian view. Every other code selects the Valencian one.
		if(LocaleUtils.getLangInt(context)==Language.LANGUAGE_ES_INDEX) { // Español
			server += "vPortadaWebCas";
		}else {
			server += "vPortadaWebVal";
		}
		server += "?readviewentries&OutputFormat=JSON&count=";
		server += count;		
		
		return getAgenda(server, count);
	}
	
	/**
	 * Same construction as getAgendaDestacada with the day views: LANGUAGE_ES_INDEX selects the
	 * Castilian view and any other language code selects the Valencian one.
	 */
	public static ViewEntry[] getAgendaDia(Context context, int count){

		String server = "http://www.dravafen.es/ayuntamiento/agenda_accesible.nsf/";
		if(LocaleUtils.getLangInt(context)==Language.LANGUAGE_ES_INDEX) { // Español
			server += "vDiaWebCas";
		}else {
			server += "vDiaWebVal";
		}
		server += "?readviewentries&OutputFormat=JSON&count=";
		server += count;
		
		return getAgenda(server, count);
	}
	
	/**
	 * The whole body must be a JSON array, mapped into a Collection of ThirdApps. The cast on the
	 * connection requires an HTTPS URL. Any failure, a cast failure included, is caught and turns
	 * into null.
	 */
	public static Collection<ThirdApps> getApps(Context context) {
		
		try {
			
			String dir = "https://mapas.dravafen.es/lanzadera/aplicaciones";
			
			URL url = new URL(dir);
			
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			HttpURLConnection.setFollowRedirects(true);
			conn.setInstanceFollowRedirects(true);
			
			conn.setUseCaches(false);
			
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			
			// The same fixed Basic credential is also sent by getLine and getNearTransport.
			conn.setRequestProperty ("Authorization", "Basic YXBwOmFwcA==");
			conn.connect();
			if(conn.getResponseCode()== HttpURLConnection.HTTP_OK){
				String jsonResponse = Client.convertStreamToString(conn.getInputStream(), "UTF-8");
				JsonMapper mapper = new JsonMapper();
				
				// The anonymous TypeToken subclass keeps the generic element type that erasure
				// would otherwise lose, so the mapper builds ThirdApps elements.
				Type t = new TypeToken<Collection<ThirdApps>>() {
			    }.getType();
				
				return (Collection<ThirdApps>) mapper.fromJsonType(jsonResponse, t);
			}else{
				conn.disconnect();
				return null;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (ProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	/**
	 * Sends no Authorization header. The body must be a bare JSON array mapped to a Festival
	 * array. The catch blocks only print, then fall through to the null return at the end.
	 */
	public static Festival[] getFestivals() {
		try {			
			URL url = new URL("https://mapas.dravafen.es/lanzadera/fiestas");
			
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			HttpURLConnection.setFollowRedirects(true);			
			conn.setInstanceFollowRedirects(true);
			
			conn.setUseCaches(false);
			
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {				
				String jsonResponse = Client.convertStreamToString(conn.getInputStream(), "UTF-8");				
				
				return (Festival[]) new JsonMapper().fromJson(Festival[].class, jsonResponse);
			} else {
				conn.disconnect();
				return null;
			}
		} catch (MalformedURLException e) { e.printStackTrace();
		} catch (ProtocolException e) { e.printStackTrace();
		} catch (IOException e) { e.printStackTrace();
		} catch (Exception e) { e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * tipo selects one of four feed paths. Only tipo 1 sends the numeric language code as a query
	 * parameter. Types 2 to 4 pick a path by the language string "es" or "va". If tipo is outside
	 * 1 to 4, or the language is neither string for 2 to 4, dir stays the bare site root. That
	 * page is then fetched, fails the rss check and yields null.
	 */
	public static ArrayList<RssMunicipal> getInfoMunicipal(Context context, int tipo){
		
		try {
			
			String dir = "http://www.dravafen.es/";
			if(tipo == 1){			
				dir += "valencia/noticias/rss/index.htm?lang="+LocaleUtils.getLangInt(context);
			}else if(tipo == 2){
				if(LocaleUtils.getLang(context).equals("es"))
					dir += "ayuntamiento/agenda_accesible.nsf/agenda.xml";
				else if(LocaleUtils.getLang(context).equals("va"))
					dir += "ayuntamiento/agenda_accesible.nsf/agendav.xml";
			}else if(tipo == 3){
				if(LocaleUtils.getLang(context).equals("es"))
					dir += "ayuntamiento/tablon_anuncios.nsf/tablon.xml";
				else if(LocaleUtils.getLang(context).equals("va"))
					dir += "ayuntamiento/tablon_anuncios.nsf/tauler.xml";
			}else if(tipo == 4){
				if(LocaleUtils.getLang(context).equals("es"))
					dir += "contratacion/xcontratacion.nsf/contratacion.xml";
				else if(LocaleUtils.getLang(context).equals("va"))
					dir += "contratacion/xcontratacion.nsf/contractacio.xml";
			}
			
			URL url = new URL(dir);
			
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setInstanceFollowRedirects(true);
			
			conn.setUseCaches(false);
			
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			
			conn.setRequestProperty("Content-Type", "application/rss+xml");
			conn.setRequestProperty ("Accept-Charset","UTF-8");
			
			conn.connect();
			if(conn.getResponseCode()== HttpURLConnection.HTTP_OK){
					String xmlResponse = Client.convertStreamToString(conn.getInputStream(), "UTF-8");
					
		            // An empty or null body returns null, while a valid but childless rss document
		            // returns an empty list.
		            if (xmlResponse!=null && xmlResponse.length() != 0) {
		            	
		            	// Namespace processing is off, so prefixed tags arrive with the prefix in
		            	// their name and reach the default branch that skips them. nextTag places
		            	// the parser on the root start tag.
		            	XmlPullParser parser = Xml.newPullParser();		    			
		            	try {
		    	    		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);					   		
		    	    		parser.setInput(new StringReader(xmlResponse));
		    	    		parser.nextTag();
						} catch (Exception e) {
							// Setup errors are only printed. The require call below then throws if
							// the parser is not on an rss start tag, and the outer catch returns
							// null.
							e.printStackTrace();
						}	    		
						
						if (parser==null)
							return null;					
						
						ArrayList<RssMunicipal> Entries = new ArrayList<RssMunicipal>();  		
						// Throws when the root element is not rss, and the outer catch turns that
						// into null.
						parser.require(XmlPullParser.START_TAG, null, "rss");  	
						// An <rss/> with no children yields an empty list rather than null.
						if (!parser.isEmptyElementTag()) {
							// Text and whitespace events are passed over so that only start tags
							// are examined. The loop ends at the first end tag it reaches.
							while (parser.next() != XmlPullParser.END_TAG) {				  
								if(parser.getEventType() != XmlPullParser.START_TAG)   continue; 
					        	if (parser.getName().equals("channel")) {
					        		while (parser.next() != XmlPullParser.END_TAG) {
					        			if(parser.getEventType() != XmlPullParser.START_TAG) continue; 
					        			// Each channel child other than item is skipped whole, so
					        			// its inner end tags cannot end the channel loop early.
					        			if (parser.getName().equals("item")){
					        				parser.require(XmlPullParser.START_TAG,  null, "item");
					        				
					        				// Fields default to "", so an item without a title,
					        				// link, description or category still produces an
					        				// entry with empty strings for those fields.
					        				String titulo = "";
					        				String enlace = "";
					        				String description = "";			
					        				String categoria = "";
					        				
					        				// Each child start tag is either read as text by
					        				// XmlEntity.getValue or skipped with its subtree, and
					        				// the loop stops at the item's end tag.
					        				while (parser.next() != XmlPullParser.END_TAG) {  
					    			            if(parser.getEventType() != XmlPullParser.START_TAG) continue;
					    			            String name = parser.getName();
					    			            switch(name){	
					    			             	case "title":
					    			             		titulo = XmlEntity.getValue(parser, name);
					    			             		break;
					    			             	case "link":
					    			             		enlace = XmlEntity.getValue(parser, name);
					    			             		break;
					    			             	case "description":
					    			             		description = XmlEntity.getValue(parser, name);
					    			             		break;
					    			             	case "category":
					    			             		categoria = XmlEntity.getValue(parser, name);
					    			             		break;
					    			             	default:
					    			             		XmlEntity.skip(parser);
					    			            }
					    			        }
					        				RssMunicipal rss = new RssMunicipal(titulo, enlace, description, categoria);
					        				Entries.add(rss);
					        			} else
					        				XmlEntity.skip(parser);			
					        		} 
					        		// Only the first channel is read
					        		break;
					        	}
							}
						}
						// Items appear in document order, one entry per item element.
						return Entries;
		            } else{
		            	return null;
		            }				
			}else{
				conn.disconnect();
				return null;
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (ProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	/**
	 * lineId is appended to the path exactly as given. The response must be a JSON array, and only
	 * its first element is mapped to EMTLine. An empty array makes get(0) throw, which the catch
	 * turns into null.
	 */
	public static EMTLine getLine(Context context, String lineId){
		
		try {
			
			String dir = "https://mapas.dravafen.es/lanzadera/emt/url/" + lineId;
			
			
			URL url = new URL(dir);
			
			HttpURLConnection conn = null;
			
			if (dir.startsWith("https://")){
				 conn = (HttpsURLConnection) url.openConnection();
				 HttpURLConnection.setFollowRedirects(true);
			}else{
				 conn = (HttpURLConnection) url.openConnection();
				 HttpURLConnection.setFollowRedirects(true);
			}
			
			
			conn.setInstanceFollowRedirects(true);
			
			conn.setUseCaches(false);
			
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			
			conn.setRequestProperty ("Authorization", "Basic YXBwOmFwcA==");
			conn.connect();
			if(conn.getResponseCode()== HttpURLConnection.HTTP_OK){
				String jsonResponse = Client.convertStreamToString(conn.getInputStream(), "UTF-8");
				JSONArray jsonA = new JSONArray(jsonResponse);
				jsonResponse = jsonA.get(0).toString();
				JsonMapper mapper = new JsonMapper();
				return (EMTLine) mapper.fromJson(EMTLine.class, jsonResponse);
			}else{
				conn.disconnect();
				return null;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (ProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		
		
	}
	
	/**
	 * Builds a path from tipo and subtipo, adds the center coordinates except for traffic, and
	 * appends the api and lang parameters. It then GETs with Basic auth and maps a JSON array into
	 * Transporte items. For each non-traffic item it sets the distance from center and builds an
	 * action list by cutting labelled pieces out of the item's message text.
	 */
	@SuppressLint("DefaultLocale")
	public static Collection<Transporte> getNearTransport(Context context, Point center, int tipo, int subtipo){
		
		try {
			
			String dir = "https://mapas.dravafen.es/lanzadera/gps/";
			// A tipo that matches no branch appends nothing, so the base path is used. Within a
			// branch the subtipo checks are separate ifs, so a subtipo that matches none of them
			// adds no segment.
			if(tipo == Utils.NEAR_AUTOBUSES) dir += "emt/";
			else if(tipo == Utils.NEAR_METRO) dir += "metro/";
			else if(tipo == Utils.NEAR_TAXI) dir += "taxis/";
			else if(tipo == Utils.NEAR_CARGA_DESCARGA) dir += "cargaDescarga/";
			else if(tipo == Utils.NEAR_MOVILIDAD_REDUCIDA) dir += "movilidadReducida/";
			else if(tipo == Utils.NEAR_VALENBISI_BICIS) dir += Utils.BICICLETAS_HUECOS ? "valenbisi/libres/" : "valenbisi/disponibles/";
			else if(tipo == Utils.NEAR_APARCAMIENTOS){
				dir += "aparcamientos/";
			}
			else if(tipo == Utils.NEAR_GASOLINERAS) {
				
				// The Utils.GASOLINERAS_BARATAS flag chooses between two station lists, and
				// subtipo then appends the fuel segment.
				dir += (Utils.GASOLINERAS_BARATAS ? "gasolinerasBaratas/" : "gasolineras/");
				
				if(subtipo == Utils.GASOLINERAS_95)
					dir +=  "95/";
				if(subtipo == Utils.GASOLINERAS_A)
					dir +=  "gasoleo/";
				if(subtipo == Utils.GASOLINERAS_PREMIUM)
					dir +=  "gasoleoPremium/";
				if(subtipo == Utils.GASOLINERAS_98)
					dir +=  "98/";
				if(subtipo == Utils.GASOLINERAS_BIO)
					dir +=  "biodiesel/";
				
			}else if(tipo == Utils.NEAR_CENTRO_SANITARIOS) {
				dir += "sanidad/";
				// The segment is subtipo plus one, so subtipo 0 requests "sanidad/1/".
				dir += (subtipo+1)+"/";
			}else if(tipo == Utils.NEAR_CONTENEDORES) {
				dir += "contenedores/";		
				if(subtipo == Utils.CONTENEDORE_RESIDUOS)
					dir += "residuos/";			
				if(subtipo == Utils.CONTENEDORE_ENVASES)
					dir += "envases/";
				if(subtipo == Utils.CONTENEDORE_PAPEL)
					dir += "carton/";
				if(subtipo == Utils.CONTENEDORE_VIDRIO)
					dir += "vidrio/";
				if(subtipo == Utils.CONTENEDORE_ORGANICO)
					dir += "organico/";
				if(subtipo == Utils.CONTENEDORE_ACEITE)
					dir += "aceite/";
				if(subtipo == Utils.CONTENEDORES_PILAS)
					dir += "pilas/";
				if(subtipo == Utils.CONTENEDORE_ROPA)
					dir += "ropa/";
				
			}else if(tipo == Utils.NEAR_CENTRO_EDUCACION) {
				dir += "educacion/";	
				if(subtipo == Utils.EDUCACION_INFANTIL)
					dir += "infantil/";		
				if(subtipo == Utils.EDUCACION_PRIMARIA)
					dir += "primaria/";		
				if(subtipo == Utils.EDUCACION_ESPECIAL)
					dir += "especial/";		
				if(subtipo == Utils.EDUCACION_ESO)
					dir += "eso/";		
				if(subtipo == Utils.EDUCACION_BACH)
					dir += "bachiller/";		
				if(subtipo == Utils.EDUCACION_ADULTOS)
					dir += "adultos/";		
				if(subtipo == Utils.EDUCACION_FP)
					dir += "fp/";					
			}else if(tipo == Utils.NEAR_WIFI) dir += "wifi/";
			else if(tipo == Utils.FALLAS_URINARIOS) dir += "fallas/urinarios/";
			else if(tipo == Utils.FALLAS_PUNTOS_VIOLETA) dir += "fallas/puntosVioleta/";
			else if(tipo == Utils.FALLAS_ADAPTADOS) dir += "fallas/zonasMovilidad/";
			else if(tipo == Utils.NEAR_FUENTES) dir += "fuentes/";
			else if(tipo == Utils.NEAR_TRAFICO) dir += "trafico/";
			else if(tipo == Utils.NEAR_DEPORTES) dir += "infociudadDeportes/";
			else if(tipo == Utils.NEAR_CULTURA) {
				// Unlike the other grouped types, culture has no base segment, and the subtipo
				// segment is the whole type path. The ecoparque branch below works the same way.
				if(subtipo == Utils.BIBLIOTECAS)
					dir +=  "infociudadBibliotecas/";
				if(subtipo == Utils.MUSEOS)
					dir +=  "infociudadMuseos/";
				if(subtipo == Utils.TEATROS)
					dir +=  "infociudadTeatros/";
				if(subtipo == Utils.UNIVERSIDADES)
					dir +=  "infociudadUniversidadesPopulares/";
			}
			else if(tipo == Utils.NEAR_ECOPARQUES) {				
				if(subtipo == Utils.ECOPARQUES_TODOS)
					dir +=  "ecoparques/";
				if(subtipo == Utils.ECOPARQUES_ABIERTOS)
					dir += "ecoparquesAbiertos/";
			}
			else if(tipo == Utils.NEAR_INTERES_TURISTICO) dir += "interesTuristico/";
			else if(tipo == Utils.NEAR_APARCAMIENTOS_CARRIL_BICI) dir += "aparcamientosBici/";
			else if(tipo == Utils.NEAR_CARGADORES_ELECTRICOS) dir += "cargadoresElectricos/";
			else if(tipo == Utils.NEAR_JUEGOS_INFANTILES) dir += "juegosInfantiles/";
			else if(tipo == Utils.NEAR_WC_PUBLICOS) dir += "wcpublicos/";
			else if(tipo == Utils.NEAR_CALLES_CORTADAS) dir += "callesCortadas/";
			else if(tipo == Utils.NEAR_SOCIALIZACION_CANINA) dir += "jardinPerros/";
			else if(tipo == Utils.NEAR_IMAGENES_SEMANA_SANTA) dir += "imagenesSS/";
			else if(tipo == Utils.NEAR_CONTENEDORES_OBRA) dir += "contenedoresObra/";
				
			// Traffic (NEAR_TRAFICO) is requested without coordinates
			if(tipo!= Utils.NEAR_TRAFICO){
				// The decimal separator is forced to '.', so parseDouble can read the formatted
				// text even in locales that use ','. The pattern rounds to at most six decimals.
				DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance();
				otherSymbols.setDecimalSeparator('.');				
				String top = "##.######";
				DecimalFormat decimalFormat = new DecimalFormat(top);
				decimalFormat.setDecimalFormatSymbols(otherSymbols);
				// Scaling by a million and truncating to int gives the coordinate in millionths.
				// For example, Y 39.5 formats as "39.5" and becomes "39500000", and X -0.375
				// becomes "-375000".
				double centerY_i = Double.parseDouble(decimalFormat.format(center.getY()))*Math.pow(10, 6);				
				String coordinate = Integer.toString(Double.valueOf(centerY_i).intValue());	
				// At most eight characters are kept, counting a minus sign, so for example
				// "-100500000" would be cut to "-1005000".
				String cY = coordinate.length() > 8 ? coordinate.substring(0, 8) : coordinate;
				
				decimalFormat = new DecimalFormat(top);
				decimalFormat.setDecimalFormatSymbols(otherSymbols);
				double centerX_i = Double.parseDouble(decimalFormat.format(center.getX()))*Math.pow(10, 6);				
				coordinate = Integer.toString(Double.valueOf(centerX_i).intValue());	
				String cX = coordinate.length() > 8 ? coordinate.substring(0, 8) : coordinate;				
				
				// Latitude (Y) goes first and longitude (X) second in the path.
				dir += cY + "/" + cX;
			}
			
			// These query parameters are added for every tipo, traffic included.
			dir += "?api=2&lang="+LocaleUtils.getLang(context);
			
			URL url = new URL(dir);
			
			HttpURLConnection conn = null;
			
			if (dir.startsWith("https://")){
				 conn = (HttpsURLConnection) url.openConnection();
				 HttpURLConnection.setFollowRedirects(true);
			}else{
				 conn = (HttpURLConnection) url.openConnection();
				 HttpURLConnection.setFollowRedirects(true);
			}
			
			
			conn.setInstanceFollowRedirects(true);
			
			conn.setUseCaches(false);
			
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			
			conn.setRequestProperty ("Authorization", "Basic YXBwOmFwcA==");
			conn.connect();
			if(conn.getResponseCode()== HttpURLConnection.HTTP_OK){
				String jsonResponse = Client.convertStreamToString(conn.getInputStream(), "UTF-8");
				JsonMapper mapper = new JsonMapper();
				
				Type t = new TypeToken<Collection<Transporte>>() {
			    }.getType();
				
				// A null mapping result returns null. An empty collection is returned unchanged.
				Collection<Transporte> transportes = (Collection<Transporte>) mapper.fromJsonType(jsonResponse, t);
				if(transportes!= null){
					// Traffic items are returned exactly as mapped, with no distance and no
					// actions.
					if(tipo!= Utils.NEAR_TRAFICO){
						Iterator<Transporte> i = transportes.iterator();
						while(i.hasNext()){
							Transporte item = i.next();
							// Both points are passed as latitude then longitude, with the center's
							// Y used as its latitude.
							item.setDistancia(Utils.distanceTo(center.getY(), center.getX(), item.getLatitud(), item.getLongitude()));
							
							ArrayList<Accion> acciones = new ArrayList<Accion>();
							
							if(tipo == Utils.NEAR_AUTOBUSES){
								// The arrival label is looked up in the current locale first and
								// then in the Spanish one. The URI runs from one character past
								// the label to just before the message's last character.
								String textLocal = context.getString(R.string.PROXIMAS_LLEGADAS);
								int posStart = item.getMensaje().indexOf(textLocal);
								if(posStart==-1){
									textLocal = LocaleUtils.getStringByLocal(context, R.string.PROXIMAS_LLEGADAS, "ES_es");
									posStart = item.getMensaje().indexOf(textLocal);
								}
								String mensaje = item.getMensaje().substring(posStart+ textLocal.length()+1, item.getMensaje().length()- 1);
								Accion a = new Accion();
								a.setNombre(context.getString(R.string.PROXIMAS_LLEGADAS).replace("[", "").replace("]", ""));
								a.setUri(mensaje);
								a.setTipoActividad(1);
								acciones.add(a);
								
								// The lines label gets the same locale fallback. The text between
								// the end of that label and the start of the arrival label, with
								// newlines removed, becomes the single parameter of the real-time
								// action. If neither label is found, the parameter list stays
								// empty.
								textLocal = context.getString(R.string.LINEAS);
								
								if(item.getMensaje().indexOf(textLocal) == -1){
									textLocal = LocaleUtils.getStringByLocal(context, R.string.LINEAS, "ES_es");
								}
								
								int pos =  item.getMensaje().indexOf(textLocal);
								int posEnd  = pos + textLocal.length();
								
								ArrayList<String> params = new ArrayList<String>();
								if (pos >= 0){
									String url_como_llegar = item.getMensaje().substring(posEnd, posStart);
									url_como_llegar = url_como_llegar.replaceAll("\\n", "");
									params.add(url_como_llegar);
								}
								
								a = new Accion();
								a.setNombre(context.getString(R.string.RECORRIDO_TIEMPO_REAL));
								a.setMetodo("mostrarTiempoReal");
								a.setParams(params);
								a.setTipoActividad(6);
								acciones.add(a);
								
							}else if(tipo == Utils.NEAR_METRO){
								// This single value is both the number of characters skipped after
								// the label and the number trimmed from the end.
								int posStartLines = 1;
								
								String textLocal = context.getString(R.string.PROXIMAS_SALIDAS);
								int posStart = item.getMensaje().indexOf(textLocal);
								if(posStart==-1){
									textLocal = LocaleUtils.getStringByLocal(context, R.string.PROXIMAS_SALIDAS, "ES_es");
									posStart = item.getMensaje().indexOf(textLocal);
								}		
								// The text before the label is split into lines. When there are
								// exactly two lines, the second becomes the special value. A label
								// at position 0 leaves the special value unset.
								if(posStart >0){
									String parts[] = item.getMensaje().substring(0,posStart).split("\n");
									if (parts.length==2){
										item.setSpetialValue(parts[1]);
									}
								}
								// One character after the label and the final character are
								// skipped, the same as the NEAR_AUTOBUSES arrival text. The offset
								// uses the length of the label that was found.
								String mensaje = item.getMensaje().substring(posStart+ textLocal.length()+posStartLines, item.getMensaje().length()- posStartLines);
								Accion a = new Accion();
								a.setNombre(context.getString(R.string.PROXIMAS_SALIDAS).replace("[", "").replace("]", ""));
								a.setUri(mensaje);
								a.setTipoActividad(1);
								acciones.add(a);
								
							}else if(tipo == Utils.NEAR_VALENBISI_BICIS || tipo == Utils.NEAR_APARCAMIENTOS){
								
								// The free-places label is looked up in the second message line,
								// current locale first and then Spanish. Removing the label and
								// every colon leaves the count text, so a line made of the label,
								// ": " and 12 becomes " 12". A missing line or label sets 0.
								String parts[] = item.getMensaje().split("\n");
								if(parts.length >1 && parts[1].contains(context.getString(R.string.PLAZAS_LIBRES))){
									item.setSpetialValue(parts[1].replace(context.getString(R.string.PLAZAS_LIBRES), "").replace(":", ""));
								}else if(parts.length >1 && parts[1].contains(LocaleUtils.getStringByLocal(context, R.string.PLAZAS_LIBRES, "ES_es"))){									
									item.setSpetialValue(parts[1].replace(LocaleUtils.getStringByLocal(context,R.string.PLAZAS_LIBRES, "ES_es"), "").replace(":", "").replace(":", ""));
								}else{
									item.setSpetialValue(0f);
								}					
							}else if(tipo == Utils.NEAR_GASOLINERAS){
								// Runs only when the message has a newline after its first
								// character. The price is the text from the end of the PRECIO
								// label up to the "€/l" symbol, for example " 1.459" from a line
								// made of the label, " 1.459" and "€/l".
								if(item.getMensaje().lastIndexOf("\n")>0){
									String precio = context.getString(R.string.PRECIO);
									int posStart = item.getMensaje().indexOf(precio);
									if(posStart==-1){
										precio = LocaleUtils.getStringByLocal(context, R.string.PRECIO, "ES_es");
										posStart = item.getMensaje().indexOf(precio);
									}
									String simboloMoneda = "€/l";
									int posEnd = item.getMensaje().indexOf(simboloMoneda);
									item.setSpetialValue(item.getMensaje().substring(posStart+precio.length(), posEnd));
								}							
							}else if(tipo == Utils.NEAR_CENTRO_EDUCACION){
								// The URI starts one character after the CENTROS_DOCENTES label
								// and ends before the last character. Unlike metro, all the text
								// before the label is kept whole as the special value.
								int posStartLines = context.getString(R.string.CENTROS_DOCENTES).length()+1;
								String textLocal = context.getString(R.string.CENTROS_DOCENTES);
								int posStart = item.getMensaje().indexOf(textLocal);									
								
								if(posStart >0){
									String spetialValue = item.getMensaje().substring(0,posStart);
									item.setSpetialValue(spetialValue);
								}
								
								Accion a = new Accion();
								a.setNombre(context.getString(R.string.CENTROS_DOCENTES).replace("[", "").replace("]", ""));
								a.setUri(item.getMensaje().substring(posStart+ posStartLines, item.getMensaje().length()- 1));
								a.setTipoActividad(1);
								acciones.add(a);
								
							}else if(tipo == Utils.NEAR_CULTURA || tipo == Utils.NEAR_DEPORTES || tipo == Utils.NEAR_INTERES_TURISTICO){
								// This uses the same two-line rule as metro but looks up only the
								// current-locale label. The URI skips the label and one more
								// character and drops the final character.
								String textLocal = context.getString(R.string.MAS_INFORMACION);
								int posStart = item.getMensaje().indexOf(textLocal);									
								
								if(posStart >0){
									String parts[] =  item.getMensaje().substring(0,posStart).split("\n");
									if (parts.length==2){
										item.setSpetialValue(parts[1]);
									}
								}
								
								Accion a = new Accion();
								a.setNombre(context.getString(R.string.MAS_INFORMACION).replace("[", "").replace("]", ""));
								a.setUri(item.getMensaje().substring(posStart+ context.getString(R.string.MAS_INFORMACION).length()+1, item.getMensaje().length()- 1));
								a.setTipoActividad(1);
								acciones.add(a);
								
							}else if(tipo == Utils.NEAR_FUENTES){
								// The message is replaced by its first line. A non-empty second
								// line becomes the photo action. A non-empty third line is the
								// parameter for the incidence method, and it is checked only when
								// the second line exists.
								String parts[] = item.getMensaje().split("\n");
								item.setMensaje(parts[0]);
								if(parts.length > 1  && !TextUtils.isEmpty(parts[1])){
									Accion a = new Accion();
									a.setNombre(context.getString(R.string.ver_foto));
									a.setUri(parts[1]);
									a.setTipoActividad(1);
									acciones.add(a);
									if(parts.length >2 && !TextUtils.isEmpty(parts[2])){
										a = new Accion();
										a.setNombre(context.getString(R.string.notificar_incidencia));
										a.setMetodo("informarIncidencia");	
										ArrayList<String> params = new ArrayList<String>();
										params.add(parts[2]);
										a.setParams(params);
										a.setTipoActividad(6);
										acciones.add(a);
									}									
								}
							}
							
							
							
							// Every item of any tipo except NEAR_TRAFICO ends with this navigation
							// action, built from its latitude and longitude.
							Accion a = new Accion();
							a.setNombre("como_llegar");
							// Latitude and longitude are appended using Java's default double
							// formatting, so the decimal separator is always '.'.
							a.setUri("google.navigation:q="+item.getLatitud()+","+item.getLongitude());
							a.setTipoActividad(7);
							acciones.add(a);
							
							// The built list replaces whatever actions the mapped item carried.
							item.setActions(acciones);
							
							
						}
					}
					return transportes;
				}else{
					return null;
				}
			}else{
				conn.disconnect();
				return null;
			}
			
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (ProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Collects the form fields into a map and adds one key per image, numbered from 1 ("imagen1",
	 * "imagen2", ...) and holding the file's absolute path, then posts it through Client.post. The
	 * fountain variant appends "/fuentes" to the path. imagenes and P are dereferenced, so they
	 * must not be null. An empty image list adds no image keys. Returns -1 when Client.post gives
	 * a non-null response and 0 when it gives null.
	 */
	public static int postIncidencia(Context context, boolean isFuente, ArrayList<File> imagenes, String descripcion, String telefono, String correo, String direccion, Point P, String categoria, String idDispositivo) {
		
		HashMap<String, String> datos = new HashMap<>();
		datos.put("descripcion", descripcion);
		datos.put("telefono", telefono);
		datos.put("direccion", direccion);
		// Latitude and longitude are joined by one space, so Y 39.5 and X -0.375 give "39.5
		// -0.375".
		datos.put("localizacion", P.getY()+" " +P.getX());
		datos.put("correoElectronico",correo);
		datos.put("idDispositivo",idDispositivo);		
		datos.put("categoria", categoria);
		
		for(int i = 0; i< imagenes.size() ;i++)
			datos.put("imagen"+(i+1), imagenes.get(i).getAbsolutePath());
		
		String path = "https://mapas.dravafen.es/lanzadera/viaPublica";
		if(isFuente) path +="/fuentes";
		Client cliente = new Client();
		String respuesta = cliente.post(context, path, datos, "POST");
		return (respuesta != null)? -1 : 0;
	}

}
