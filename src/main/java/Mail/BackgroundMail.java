/*
 * Builds one MIME message from the values given to the setters and sends it with SMTP
 * authentication, using the stored user name and password. The message has a text part first and
 * then one part for each path in attachments. The setters must run before send(), because send
 * reads all five fields when it builds the session and the message. The transfer runs on a
 * separate thread that send joins, so the caller blocks until it ends and receives any exception
 * it raised.
 */
package Mail;

import android.content.Context;

import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends one mail over SMTP with authentication. The server is the JVM's mail.smtp.host and
 * mail.smtp.port when set, else smtp.gmail.com on 587 with STARTTLS.
 */
public class BackgroundMail {

    /** Paths of the files to attach. */
    public ArrayList<String> attachments = new ArrayList<>();
    /**
     * All five stay null until their setters run. userName is used both as the From address and as
     * the login name.
     */
    private String userName, password, mailTo, subject, body;

    public BackgroundMail(Context context) {
    }

    public void setGmailUserName(String userName) {
        this.userName = userName;
    }

    public void setGmailPassword(String password) {
        this.password = password;
    }

    /** A comma-separated list of addresses. */
    public void setMailTo(String mailTo) {
        this.mailTo = mailTo;
    }

    public void setFormSubject(String subject) {
        this.subject = subject;
    }

    public void setFormBody(String body) {
        this.body = body;
    }

    /**
     * Android forbids network on the main thread, so the SMTP exchange runs on its own thread;
     * this waits for it and rethrows its failure to the caller.
     */
    public void send() throws Exception {
        Properties props = new Properties();
        String host = System.getProperty("mail.smtp.host");
        props.put("mail.smtp.auth", "true");
        // When a host is set but no port, the port falls back to 25 and STARTTLS stays off. Only
        // the default-server branch enables STARTTLS.
        if (host != null) {
            props.put("mail.smtp.host", host);
            props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
        } else {
            props.put("mail.smtp.host", "smtp.gmail.com");
            props.put("mail.smtp.port", "587");
            props.put("mail.smtp.starttls.enable", "true");
        }
        // The authenticator reads userName and password when the session asks for credentials, so
        // the values used are the ones held at send time.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(userName, password);
            }
        });

        final MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(userName));
        // InternetAddress.parse splits the comma-separated list, so a malformed list throws here,
        // before the sending thread starts.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailTo));
        message.setSubject(subject);
        Multipart multipart = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText(body);
        multipart.addBodyPart(text);
        // Each path gets its own body part, added in list order after the text part. An empty list
        // sends only the text part.
        for (String path : attachments) {
            MimeBodyPart file = new MimeBodyPart();
            file.attachFile(path);
            multipart.addBodyPart(file);
        }
        message.setContent(multipart);

        // A one-element array lets the anonymous Runnable pass its exception back, because it can
        // capture only final locals; the array reference is final but its slot is not.
        final Exception[] failure = new Exception[1];
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Transport.send(message);
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        sender.start();
        // join makes send synchronous: it returns only after Transport.send has finished or
        // failed. The thread's write to failure[0] is visible once join returns.
        sender.join();
        if (failure[0] != null)
            throw failure[0];
    }
}
